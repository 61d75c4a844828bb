package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.alrebex.pregnancyphotoeditor.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import nl.dionsegijn.konfetti.KonfettiView;

public class PurchaseSuccessDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static String TAG = "PurchaseSuccessDialogFragment";

    public CardView okButton;
    public ImageView closeButton;
    public CardView container;
    public KonfettiView confettiView;
    public boolean animationPlayed = false;
    public boolean confettiPlayed = false;

    /**
     * Opened right after this dialog is dismissed. The store URL is built from the running package
     * name.
     */
    public final void showFeedbackDialog() {
        try {

            if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
                FeedbackDialog.FeedbackBuilder builder = new FeedbackDialog.FeedbackBuilder(getLifecycleActivity());
                builder.icon = ColorUtils.getDrawable(getLifecycleActivity(), R.drawable.edited_logo);
                builder.appName = getString(com.karumi.dexter.R.string.app_name);
                builder.cancelable = true;
                builder.showNeverButton = false;
                builder.storeUrl = "http://play.google.com/store/apps/details?id=" + getLifecycleActivity().getPackageName();
                builder.feedbackListener = new FeedbackDialog.FeedbackBuilder.OnFeedbackSubmitListener() {
                    @Override
                    public void onFeedbackSubmit(String feedback) {

                        ActivityUtils.sendEmail(getLifecycleActivity(), "feedback@apps.example", "FeedBack (" + getString(com.karumi.dexter.R.string.app_name) + ")", feedback);
                    }
                };
                builder.build().show(FeedbackDialog.AnimationType.LOTTIE);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            // Window styling is only applied when the dialog window exists and the activity is
            // available.
            if (getDialog() != null && getDialog().getWindow() != null && ActivityUtils.isActivityValid(getLifecycleActivity())) {

                getDialog().getWindow().getAttributes().windowAnimations = R.style.PurchaseDialogAnimation;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getLifecycleActivity(), R.color.black_70_per)));
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnOk:
            case R.id.btnClose:

                try {

                    // Both buttons dismiss and then open feedback. The isShowing check keeps a
                    // second click from opening feedback twice.
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                        showFeedbackDialog();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_purchase_successfull, container, false);
        okButton = rootView.findViewById(R.id.btnOk);
        this.container = rootView.findViewById(R.id.layContainer);
        closeButton = rootView.findViewById(R.id.btnClose);
        confettiView = rootView.findViewById(R.id.viewKonfetti);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // TAG is static, so clearing it here affects every instance, including later ones.
        if(TAG != null)
            TAG = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }

        if (okButton != null) {
            okButton.setOnClickListener(null);
            okButton = null;
        }

        if (confettiView != null) {
            confettiView = null;
        }

        if (container != null) {
            container = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(TAG != null)
            TAG = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Global layout fires many times, so animationPlayed limits the zoom-in to one play.
        if (container != null && container.getViewTreeObserver() != null)
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!animationPlayed) {
                        animationPlayed = true;
                        YoYo.with(Techniques.ZoomIn)
                                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                .duration(500)
                                .delay(0)
                                .repeat(0)
                                .playOn(container);
                    }
                }
            });

        if (confettiView != null) {
            // The 100 ms delay lets confettiView be laid out, so getWidth is its real width. The
            // confettiPlayed flag blocks a replay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!confettiPlayed) {
                        confettiPlayed = true;
                        confettiView.systems.clear();
                        ConfettiEmitter emitter = new ConfettiEmitter(confettiView);
                        int[] colors = {
                                getResources().getColor(R.color.color_1),
                                getResources().getColor(R.color.color_2),
                                getResources().getColor(R.color.color_3),
                                getResources().getColor(R.color.color_4) };
                        emitter.colors = colors;
                        emitter.setDirection(0.0, 359.0);
                        emitter.setSpeed(1.0f, 5.0f);
                        ConfettiConfig config = emitter.config;
                        config.fadeOut = true;
                        config.timeToLive = 1500L;
                        emitter.addShapes(ConfettiSpec.Square.INSTANCE, ConfettiSpec.Circle.INSTANCE);
                        emitter.addSizes(new ConfettiSizeSpec(10, 5.0f));
                        // Emits from 50 px beyond each side edge, 50 px above the top. For a width
                        // of 1080 this spans x from -50 to 1130.
                        emitter.setPosition(-50f, confettiView.getWidth() + 50f, -50f, -50f);
                        emitter.streamFor(150, -2L);
                    }
                }
            }, 100);
        }
    }

    /**
     * Adds this fragment through a transaction built directly on the manager. Any failure is
     * swallowed, so the dialog then simply does not appear.
     */
    @Override
    public void show(FragmentManagerBase manager, String tag) {
        try {

            FragmentManager fragmentManager = (FragmentManager) manager;
            FragmentTransaction ft = new BackStackRecord(fragmentManager);
            ft.doAddOp(0, this, tag, 1);
            ft.commit();

        } catch (Throwable e) {

        }
    }
}
