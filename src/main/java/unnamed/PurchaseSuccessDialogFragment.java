/*
 * Shows a purchase confirmation dialog that zooms its card in on first layout and sprays confetti
 * from just above the top edge. The OK or close button dismisses it and then opens a feedback
 * dialog. Views found in onCreateView get their listeners in onViewCreated and are released in
 * onDestroyView. Two flags make each animation play only once per instance.
 */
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class PurchaseSuccessDialogFragment extends DialogFragment implements View.OnClickListener {

    public static String TAG = "PurchaseSuccessDialogFragment";

    public CardView okButton;
    public ImageView closeButton;
    public CardView container;
    public KonfettiView confettiView;
    /**
     * Set on the first global layout. The listener stays registered and fires on later passes, so
     * the zoom would otherwise replay.
     */
    public boolean animationPlayed = false;
    /**
     * Keeps the delayed confetti run to a single burst.
     */
    public boolean confettiPlayed = false;

    /**
     * Builds a cancelable feedback dialog with the app logo, the app name and a store link built
     * from this package name. Submitted text goes to ActivityUtils.sendEmail with the app name in
     * the subject, and any exception is printed.
     */
    public final void showFeedbackDialog() {
        try {

            if (ActivityUtils.isActivityValid(getActivity())) {
                FeedbackDialog.FeedbackBuilder builder = new FeedbackDialog.FeedbackBuilder(getActivity());
                builder.logo = ContextCompat.getDrawable(getActivity(), R.drawable.edited_logo);
                builder.title = getString(R.string.app_name);
                builder.cancelable = true;
                builder.showNeverButton = false;
                builder.storeUrl = "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                builder.submitListener = new FeedbackDialog.FeedbackBuilder.OnFeedbackSubmitListener() {
                    @Override
                    public void onFeedbackText(String feedback) {

                        ActivityUtils.sendEmail(getActivity(), "feedback@apps.example", "FeedBack (" + getString(R.string.app_name) + ")", feedback);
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

            // Styling waits until the dialog window exists. It sets the window animation and a
            // dimmed background, and clears FLAG_FULLSCREEN so the status bar stays visible.
            if (getDialog() != null && getDialog().getWindow() != null && ActivityUtils.isActivityValid(getActivity())) {

                getDialog().getWindow().getAttributes().windowAnimations = R.style.PurchaseDialogAnimation;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.black_70_per)));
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

                    // Feedback opens only if this dialog was still showing, so a second tap after
                    // dismissal does nothing.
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

        // Both buttons are used without null checks, so the layout must contain btnOk and
        // btnClose.
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (container != null && container.getViewTreeObserver() != null)
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!animationPlayed) {
                        animationPlayed = true;
                        // Zooms the card in over 500 ms, with no delay and no repeat.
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
            // getWidth is read inside this run 100 ms later, after layout has had time to happen.
            // At width 0 the emitter line would only span -50 to 50.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!confettiPlayed) {
                        confettiPlayed = true;
                        confettiView.reset();
                        ParticleSystem emitter = new ParticleSystem(confettiView);
                        int[] colors = {
                                getResources().getColor(R.color.color_1),
                                getResources().getColor(R.color.color_2),
                                getResources().getColor(R.color.color_3),
                                getResources().getColor(R.color.color_4) };
                        emitter.addColors(colors);
                        // Particles leave in any direction from 0 to 359 degrees at speeds 1 to 5,
                        // and fade out over a 1.5 s lifetime.
                        emitter.setDirection(0.0, 359.0);
                        emitter.setSpeed(1.0f, 5.0f);
                        emitter.setFadeOutEnabled(true);
                        emitter.setTimeToLive(1500L);
                        emitter.addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE);
                        emitter.addSizes(new Size(10, 5.0f));
                        emitter.setPosition(-50f, confettiView.getWidth() + 50f, -50f, -50f);
                        // Streams at 150 particles per second.
                        emitter.streamFor(150, -2L);
                    }
                }
            }, 100);
        }
    }

    /**
     * Adds the dialog with a plain add-and-commit transaction. An exception from committing, such
     * as one thrown after the host has saved its state, is swallowed so the caller continues.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {

            manager.beginTransaction().add(this, tag).commit();

        } catch (Throwable e) {

        }
    }
}
