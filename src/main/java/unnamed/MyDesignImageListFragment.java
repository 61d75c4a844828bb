/*
 * Loads saved designs from ReEditDAO, shows them through DesignAdapter, and opens selectedDesign
 * in EditActivity. Every setDesigns call leaves a null header entry followed by all stored
 * designs. It is called from onCreate, from onResume and two seconds after each visibility-hint
 * change. showAdThenEdit sends purchased users straight to gotoEditScreen. Other users get an
 * interstitial, and its onAdClosed and notLoadedYetGoAhead callbacks also lead to gotoEditScreen.
 * gotoEditScreen chooses the intent extras from whether the design is offline and whether it has a
 * re-edit id.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the user's saved designs and opens the chosen one in the editor.
 */
public class MyDesignImageListFragment extends Fragment implements InterstitialAdHandler.AdCallback {

    public DesignAdapter adapter;
    public Activity activity;
    /**
     * Index 0 holds a null header placed by setDesigns, so real designs start at index 1.
     */
    public ArrayList<DesignJson> designs = new ArrayList<>();
    public ImageLoader imageLoader;
    public RelativeLayout emptyView;

    public int pageIndex = 0;
    public ProgressDialog progressDialog;
    /**
     * Forwarded unchanged as the "orientation" extra to EditActivity.
     */
    public int orientation = AppConstants.DEFAULT_ORIENTATION;
    public Gson gson;

    public ContentChecker configHelper;
    public ReEditDAO designRepository;
    public RecyclerView recyclerView;

    /**
     * The design gotoEditScreen opens; while it is null gotoEditScreen does nothing. It is cleared
     * in onDestroyView and releaseResources.
     */
    public DesignJson selectedDesign;

    /**
     * Static, so code holding only the fragment reference can post a message. It does nothing once
     * emptyView is null after onDestroyView or the activity is not valid, and the snackbar is
     * anchored on emptyView.
     */
    public static void showSnackbar(MyDesignImageListFragment fragment, String message) {
        if (fragment.emptyView == null || !ActivityUtils.isActivityValid(fragment.activity))
            return;

        Snackbar.make(fragment.emptyView, message, Snackbar.LENGTH_LONG).show();
    }

    public void gotoEditScreen() {

        if (selectedDesign != null) {

            // Offline designs (isOffline 1) travel as full serialized JSON with jsonId 0, and
            // reEditId is -1 when the design has none.
            if (selectedDesign.getIsOffline() == 1) {

                startEditActivity(1,
                        0,
                        getGson().toJson(selectedDesign, DesignJson.class),
                        selectedDesign.getSampleImg(),
                        selectedDesign.getWidth(),
                        selectedDesign.getHeight(),
                        (selectedDesign.getReEdit_Id() != null) ? selectedDesign.getReEdit_Id() : -1);

            } else {
                // Online designs with a real re-edit id (not null and not -1) also travel as JSON.
                // For example, reEditId 7 sends is_offline 0, json_id 0 and re_edit_id 7.
                if (selectedDesign.getReEdit_Id() != null && selectedDesign.getReEdit_Id() != -1) {

                    startEditActivity(0,
                            0,
                            getGson().toJson(selectedDesign, DesignJson.class),
                            selectedDesign.getSampleImg(),
                            selectedDesign.getWidth(),
                            selectedDesign.getHeight(),
                            selectedDesign.getReEdit_Id());
                } else {

                    // Otherwise the design is identified only by getJsonId, with an empty JSON
                    // string and re_edit_id -1.
                    startEditActivity(0,
                            selectedDesign.getJsonId(),
                            "",
                            selectedDesign.getSampleImg(),
                            selectedDesign.getWidth(),
                            selectedDesign.getHeight(),
                            -1);

                }
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Nulls the activity, the helpers and the selection, and cancels the ad manager's timer. It is
     * called from both onDestroy and onDetach, so every step tolerates fields that are already
     * null. gson is rebuilt lazily by the next getGson call.
     */
    public final void releaseResources() {

        if (activity != null) {
            activity = null;
        }

        if (imageLoader != null) {
            imageLoader = null;
        }

        if (gson != null) {
            gson = null;
        }

        if (designRepository != null) {
            designRepository = null;
        }

        if (configHelper != null) {
            configHelper = null;
        }

        if (selectedDesign != null) {
            selectedDesign = null;
        }

        AdManager adManager;
        if ((adManager = AdManager.getInstance()) != null)
            adManager.cancelTimer();
    }

    /**
     * Every design is kept, whether or not its preview file exists. A design whose sample image is
     * null, empty or missing on disk gets setPreviewOriginal(false).
     */
    public final void setDesigns(ArrayList<DesignJson> designs) {

        ArrayList<DesignJson> tempList = new ArrayList<>();
        for (DesignJson design : designs) {
            if(design.getSampleImg() == null || design.getSampleImg().isEmpty()){
                design.setPreviewOriginal(false);
                tempList.add(design);

                continue;
            }

            File file = new File(design.getSampleImg().replace("file://", ""));
            if(file.exists()) {
                if(!new File(design.getSampleImg().replace("file://", "")).exists()){
                    design.setPreviewOriginal(false);
                }
                tempList.add(design);
            }else{
                design.setPreviewOriginal(false);
                tempList.add(design);
            }
        }
        // The same list object given to DesignAdapter in onViewCreated is cleared and refilled,
        // with the null header first.
        this.designs.clear();
        this.designs.add(null);
        this.designs.addAll(tempList);

        // The adapter is null before onViewCreated and after onDestroyView, and a reload then only
        // updates the list.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeSpecialFloatingPointValues()
                    .create();
        }
        return gson;
    }

    /**
     * Packs the design into EditActivity extras and marks the launch with is_come_from_my_design
     * true. Nothing starts unless ActivityUtils reports the activity valid.
     */
    public final void startEditActivity(int isOffline, int jsonId, String jsonObj, String sampleImg,
                                   float sampleWidth, float sampleHeight, int reEditId) {

        if (ActivityUtils.isActivityValid(activity)) {

            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("orientation", orientation);
            intent.putExtra("json_obj", jsonObj);
            intent.putExtra("is_offline", isOffline);
            intent.putExtra("json_id", jsonId);
            intent.putExtra("sample_img", sampleImg);
            intent.putExtra("sample_width", sampleWidth);
            intent.putExtra("sample_height", sampleHeight);
            intent.putExtra("re_edit_id", reEditId);
            intent.putExtra("is_come_from_my_design", true);
            startActivity(intent);
        }
    }

    /**
     * Ad callback used when no interstitial is ready, so the editor opens without an ad.
     */
    @Override
    public void notLoadedYetGoAhead() {
        gotoEditScreen();
    }

    /**
     * Purchased users skip the ad. Otherwise the edit continues through the ad callbacks, and
     * nothing is requested when the activity is not valid.
     */
    public void showAdThenEdit() {

        if (PurchaseManager.getInstance().isPurchased()) {
            gotoEditScreen();
        } else {
            if (ActivityUtils.isActivityValid(activity)) {
                AdManager.getInstance().showInterstitialAd(activity, this, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
            }
        }
    }

    @Override
    public void onAdClosed() {
        gotoEditScreen();
    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Assumes the host context is an Activity; it is reused for intents, dialogs and the ad
        // manager.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after onAttach, so activity is already set when these helpers are built.
        imageLoader = new ImageLoader(activity);
        configHelper = new ContentChecker(activity);
        designRepository = new ReEditDAO(activity);
        getGson();

        if (designRepository != null) {
            ArrayList<DesignJson> designList = designRepository.getAll();
            setDesigns(designList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mydesign_img_list, container, false);

        recyclerView = view.findViewById(R.id.listAllImgByCat);
        emptyView = view.findViewById(R.id.emptyView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        // The adapter's callback was built with this fragment, so it is cleared before the adapter
        // is dropped.
        if (adapter != null) {
            adapter.callback = null;
            adapter = null;
        }

        // The list is emptied without its header; the next setDesigns puts the null back at index
        // 0.
        if (designs != null) {
            designs.clear();
        }

        if (selectedDesign != null) {
            selectedDesign = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        releaseResources();
    }

    /**
     * The ad manager's timer is paused here and resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdManager adManager;
        if ((adManager = AdManager.getInstance()) != null)
            adManager.pauseTimer();

    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager adManager;
        if ((adManager = AdManager.getInstance()) != null)
            adManager.resumeTimer();
        // Reloads the stored designs each time the fragment resumes. If getAll or setDesigns
        // throws, the error is printed and the fragment carries on.
        try {
            if (designRepository != null) {
                ArrayList<DesignJson> designList = designRepository.getAll();
                setDesigns(designList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int columnCount = 1;
        GridLayoutManager lLayout = new GridLayoutManager(activity, columnCount);
        if (orientation == AppConstants.ALTERNATE_ORIENTATION) {
            lLayout.setOrientation(RecyclerView.VERTICAL);
        } else {
            lLayout.setOrientation(RecyclerView.VERTICAL);
        }
        // The list uses a plain vertical LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the designs list itself, and its callback is set right after it is
        // attached.
        adapter = new DesignAdapter(getActivity(), new ImageLoader(activity), designs);
        recyclerView.setAdapter(adapter);
        adapter.callback = new DesignAdapterCallback(this);

        // The header row (the null at index 0) alone means there is no design.
        if (emptyView != null) {
            if (designs.size() <= 1)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }

        // Non-purchasers get a card-click interstitial requested ahead of time, the same placement
        // showAdThenEdit shows.
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
            }
        }
    }

    /**
     * Shows a dialog with one "Ok" button whose listener does nothing. Errors while building or
     * showing it are printed.
     */
    public final void showAlertDialog(String title, String message) {
        try {
            ConfirmDialog builder = DialogFactory.newInstance(title, message, "Ok");
            builder.listener = new DialogCallback() {
                @Override
                public void onDialogClick(DialogInterface dialogInterface, int btnType, Object extra) {

                }
            };
            if (ActivityUtils.isActivityValid(activity)) {
                Dialog dialog = builder.createDialog(activity);
                if (dialog != null)
                    dialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every visibility change, shown or hidden, schedules a reload two seconds later on the
     * calling thread's looper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        new Handler().postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                try {
                    if (designRepository != null) {
                        ArrayList<DesignJson> designList = designRepository.getAll();
                        setDesigns(designList);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

    }

    /**
     * Creates the non-cancelable spinner once and reuses it. If the dialog is showing, only its
     * message is reset; if it is hidden, it is shown again. hideProgressDialog dismisses it but
     * keeps the instance.
     */
    @Override
    public void showProgressDialog() {

        try {
            if (ActivityUtils.isActivityValid(activity)) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity, R.style.RoundedProgressDialog);
                    progressDialog.setMessage(getString(R.string.loading_ad));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else if (progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.loading_ad));
                } else if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.loading_ad));
                    progressDialog.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
