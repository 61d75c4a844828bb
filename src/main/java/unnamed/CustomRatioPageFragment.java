/*
 * Shows a page of preset canvas sizes plus a custom-size dialog, turns the chosen width and height
 * into a new empty DesignJson, saves it through ReEditDAO and opens the portrait or landscape
 * editor activity. onCreate parses the preset list from a bundled JSON asset, and each preset
 * button maps to a fixed index in that list. onCreateView finds the views and onViewCreated loads
 * their images and sends every click to onClick. Each path that builds a design stores it in
 * pendingDesign and calls showItemClickAd, which opens the editor at once for purchasers or shows
 * an interstitial whose callbacks open it. The lifecycle methods pause and resume the shared ad
 * timer, hide ad views after a purchase and drop references on teardown.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.LandScapEditorActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * BaseFragmentActivity page 10: lets the user pick a preset or a custom canvas size and opens the
 * editor for it.
 */

public class CustomRatioPageFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, InterstitialAdHandler.AdCallback {
    /**
     * Starts as portrait; onCreate replaces it with the "orientation" argument, or with the
     * current configuration's orientation when the fragment has no arguments.
     */
    public int ori_type = Configuration.ORIENTATION_PORTRAIT;
    public final String TAG = "WhatYouNeedFragment";

    /**
     * Preset sizes parsed from the asset in onCreate. onClick reads fixed indexes 0 to 19 from it,
     * so the asset must hold at least 20 entries in a matching order. It is null when the activity
     * was not valid at creation and after releaseResources.
     */
    public ArrayList<CustomRatioItem> customRatioArrayList;

    public ImageView btnBack;
    public TextView txtselectsize, txtwhatdoyouneed;
    public RelativeLayout layTitle;

    public CustomRatioAdapter customRatioAdapter;
    public RecyclerView listAllCustomRatio;
    public DesignJson masterjsonListObj;
    public Gson gson;
    public ReEditDAO reEditDAO;
    public ContentChecker databaseUtils;
    public int selectedOption = -1;

    public Bundle bundle;
    public Activity activity;
    public FrameLayout frameLayout;

    public ImageView btnMoreApp;
    /**
     * Preset buttons, each bound in onClick to one index of customRatioArrayList, except
     * btnCustomSize, which opens the size dialog.
     */
    public AppCompatImageView btnCustomSize, btnCustom3_2, btnCustom1_2, btnCustom3_4, btnYoutubeThumbnail, btnSnapChatGeoFilter, btnInstaStory, btnInstaPortrait, btnCustom16_9, btnCustom9_16, btnCustom5_4, btnLinkedInCover, btnGooglePlusCover,
            btnCinematic, btnFacebookCover, btnFacebookSquare, btnTwitterPost, btnTwitterCover, btnPinterestPost, btnInstaSquare, btnLinkedInBgImage;

    /**
     * Optional buttons, looked up, shown and wired only when the matching flag read from string
     * resources is true; otherwise they stay null.
     */
    public AppCompatImageView btnCustom_1_Land, btnCustom_2_Port;
    public boolean isCustom_1_Land, isCustom_2_Port;

    public ImageLoader imageLoader;
    public ImagePicker imagePicker;
    public ImagePickerCallback pickerCallback;

    public String COME_FROM = "";
    public TextView proLabel;
    /**
     * Label inside the custom-size dialog, kept as a field so onResume can update it when the user
     * comes back to this page while the dialog is still open.
     */
    public TextView proLabelDialog;

    /**
     * Required empty public constructor
     */
    public CustomRatioPageFragment() {
    }

    /**
     * Loads the preset ratios and reads the orientation from the arguments
     *
     * @param savedInstanceState saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // activity was set in onAttach, which runs before onCreate, so these helpers and the asset
        // read below get the host activity.
        databaseUtils = new ContentChecker(activity);
        reEditDAO = new ReEditDAO(activity);
        if (ActivityUtils.isActivityValid(activity)) {
            // The asset is read as one string and Gson maps it onto CustomRatioConfig; its list
            // becomes the preset table used by onClick.
            String customRatio = ErrorHandler.readAsset(activity, "custom_ratio.json");
            CustomRatioConfig customRatioConfig = gson.fromJson(customRatio, CustomRatioConfig.class);
            customRatioArrayList = customRatioConfig.getCustomRatio();
        } else {
            // With a null list every preset case in onClick skips its work instead of building a
            // design.
            customRatioArrayList = null;
        }
        imageLoader = new ImageLoader(activity);
        // Boolean.parseBoolean gives true only for the text "true" in any letter case, so any
        // other resource value keeps the optional button hidden.
        isCustom_1_Land = Boolean.parseBoolean(getString(R.string.is_custom_1_land_require));
        isCustom_2_Port = Boolean.parseBoolean(getString(R.string.is_custom_2_port_require));

        bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so an argument bundle without
            // "orientation" sets ori_type to 0 rather than keeping the portrait default.
            ori_type = bundle.getInt("orientation");
        } else {
            ori_type = getResources().getConfiguration().orientation;
        }

    }

    /**
     * Inflate the layout of this fragment
     *
     * @param inflater           inflate XML layout file
     * @param container          container for layout
     * @param savedInstanceState saved state
     * @return the layout of this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_custom_ratio_new, container, false);
        layTitle = v.findViewById(R.id.layTitle);
        btnBack = v.findViewById(R.id.btnBack);
        txtselectsize = v.findViewById(R.id.txtselectsize);
        txtwhatdoyouneed = v.findViewById(R.id.txtwhatdoyouneed);
        frameLayout = v.findViewById(R.id.bannerAdView);
        btnMoreApp = v.findViewById(R.id.btnMoreApp);

        hideToolbar();

        btnCustomSize = v.findViewById(R.id.btnCustomSize);
        proLabel = v.findViewById(R.id.proLabel);


        btnCustom3_2 = v.findViewById(R.id.btnCustom_3_2);
        btnCustom1_2 = v.findViewById(R.id.btnCustom_1_2);
        btnCustom3_4 = v.findViewById(R.id.btnCustom_3_4);
        btnLinkedInBgImage = v.findViewById(R.id.btnLinkedInBgImage);
        btnYoutubeThumbnail = v.findViewById(R.id.btnYoutubeThumbnail);
        btnSnapChatGeoFilter = v.findViewById(R.id.btnSnapChatGeoFilter);
        btnInstaStory = v.findViewById(R.id.btnInstaStory);
        btnInstaPortrait = v.findViewById(R.id.btnInstaPortrait);

        btnCustom16_9 = v.findViewById(R.id.btnCustom_16_9);
        btnCustom9_16 = v.findViewById(R.id.btnCustom_9_16);
        btnCustom5_4 = v.findViewById(R.id.btnCustom_5_4);
        btnLinkedInCover = v.findViewById(R.id.btnLinkedInCover);
        btnGooglePlusCover = v.findViewById(R.id.btnGooglePlusCover);
        btnCinematic = v.findViewById(R.id.btnCinematic);

        btnFacebookCover = v.findViewById(R.id.btnFacebookCover);
        btnFacebookSquare = v.findViewById(R.id.btnFacebookSquare);
        btnTwitterPost = v.findViewById(R.id.btnTwitterPost);
        btnTwitterCover = v.findViewById(R.id.btnTwitterCover);
        btnPinterestPost = v.findViewById(R.id.btnPinterestPost);
        btnInstaSquare = v.findViewById(R.id.btnInstaSquare);
        // Looked up only when enabled, so these fields stay null otherwise; onViewCreated checks
        // the same flags before touching them.
        if (isCustom_1_Land)
            btnCustom_1_Land = v.findViewById(R.id.btnCustom_1_Land);
        if (isCustom_2_Port)
            btnCustom_2_Port = v.findViewById(R.id.btnCustom_2_Port);

        return v;

    }


    /**
     * Get call when fragment resumes
     */
    @Override
    public void onResume() {
        super.onResume();
        // AdManager is a shared singleton; its timer runs only while this page is in front and is
        // paused again in onPause.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }

        // Purchasers lose the banner container and the more-apps button; for other users the views
        // keep their layout visibility.
        if (PurchaseManager.getInstance().isPurchased()) {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            if (btnMoreApp != null) {
                btnMoreApp.setVisibility(View.GONE);
            }
        }
        // Re-evaluated on resume because the dialog stays open while the sign-up screen it
        // launches is in front, and the purchase state may differ when the user returns.
        if (proLabelDialog != null) {
            if (PurchaseManager.getInstance().isPurchased()) {
                proLabelDialog.setVisibility(View.GONE);
            } else {
                proLabelDialog.setVisibility(View.VISIBLE);
            }
        }
        hideToolbar();
    }

    /**
     * Get call when fragment pauses
     */
    @Override
    public void onPause() {
        super.onPause();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }

        // Repeats the purchase check so a purchase made while this page was in front also hides
        // the ad views.
        if (PurchaseManager.getInstance().isPurchased()) {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            if (btnMoreApp != null) {
                btnMoreApp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Takes the host from the base class field baseActivity rather than from context; onCreate,
     * the click handlers and openEditorForDesign all rely on this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = baseActivity;
    }


    /**
     * Starts the banner and pre-requests the card-click interstitial for non-purchasers, loads
     * each button's drawable through ImageLoader and routes every button to onClick.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        //for adding banner ad
        if (!PurchaseManager.getInstance().isPurchased()) {
            // The banner is loaded only while the fragment is attached and its host is usable, so
            // a view created during teardown gets no ad.
            if (frameLayout != null && ActivityUtils.isActivityValid(activity) && isAdded()) {
                AdManager.getInstance().loadAdaptiveBannerAd(frameLayout, activity, true, AdManager.BannerPosition.TOP, null);
            }

            if (AdManager.getInstance() != null) {
                // Requested early under the CARD_CLICK placement so an ad may be ready when
                // showItemClickAd asks for that same placement.
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
            }
        }
        // Guarded by the same flags as in onCreateView, because the optional button fields are
        // null when their flag is false.
        if (isCustom_1_Land) {
            btnCustom_1_Land.setVisibility(View.VISIBLE);
            imageLoader.loadImage(btnCustom_1_Land, R.drawable.ic_custom_1_land);
        }
        if (isCustom_2_Port) {
            btnCustom_2_Port.setVisibility(View.VISIBLE);
            imageLoader.loadImage(btnCustom_2_Port, R.drawable.ic_custom_2_port);
        }
        imageLoader.loadImage(btnCustomSize, R.drawable.ic_custom_size_pro_new);
        imageLoader.loadImage(btnInstaSquare, R.drawable.ic_custom_1_new);
        imageLoader.loadImage(btnInstaPortrait, R.drawable.ic_custom_2_new);
        imageLoader.loadImage(btnPinterestPost, R.drawable.ic_custom_3_new);
        imageLoader.loadImage(btnInstaStory, R.drawable.ic_custom_4_new);
        imageLoader.loadImage(btnTwitterCover, R.drawable.ic_custom_5_new);
        imageLoader.loadImage(btnTwitterPost, R.drawable.ic_custom_6_new);
        imageLoader.loadImage(btnSnapChatGeoFilter, R.drawable.ic_custom_7_new);
        imageLoader.loadImage(btnFacebookSquare, R.drawable.ic_custom_8_new);
        imageLoader.loadImage(btnFacebookCover, R.drawable.ic_custom_9_new);
        imageLoader.loadImage(btnCinematic, R.drawable.ic_custom_10_new_v2);
        imageLoader.loadImage(btnYoutubeThumbnail, R.drawable.ic_custom_11_new);
        imageLoader.loadImage(btnGooglePlusCover, R.drawable.ic_custom_12_new);
        imageLoader.loadImage(btnLinkedInBgImage, R.drawable.ic_custom_13_new);
        imageLoader.loadImage(btnLinkedInCover, R.drawable.ic_custom_14_new);
        imageLoader.loadImage(btnCustom3_4, R.drawable.ic_custom_15_new);
        imageLoader.loadImage(btnCustom5_4, R.drawable.ic_custom_16_new);
        imageLoader.loadImage(btnCustom1_2, R.drawable.ic_custom_17_new);
        imageLoader.loadImage(btnCustom9_16, R.drawable.ic_custom_18_new);
        imageLoader.loadImage(btnCustom3_2, R.drawable.ic_custom_19_new);
        imageLoader.loadImage(btnCustom16_9, R.drawable.ic_custom_20_new);

        // Every button shares this fragment as listener, and onClick tells them apart by view id.
        btnCustomSize.setOnClickListener(this);
        btnCustom3_2.setOnClickListener(this);
        btnCustom1_2.setOnClickListener(this);
        btnCustom3_4.setOnClickListener(this);
        btnLinkedInBgImage.setOnClickListener(this);
        btnYoutubeThumbnail.setOnClickListener(this);
        btnSnapChatGeoFilter.setOnClickListener(this);
        btnInstaStory.setOnClickListener(this);
        btnInstaPortrait.setOnClickListener(this);


        btnCustom16_9.setOnClickListener(this);
        btnCustom9_16.setOnClickListener(this);
        btnCustom5_4.setOnClickListener(this);
        btnLinkedInCover.setOnClickListener(this);
        btnGooglePlusCover.setOnClickListener(this);
        btnCinematic.setOnClickListener(this);

        btnFacebookCover.setOnClickListener(this);
        btnFacebookSquare.setOnClickListener(this);
        btnTwitterPost.setOnClickListener(this);
        btnTwitterCover.setOnClickListener(this);
        btnPinterestPost.setOnClickListener(this);
        btnInstaSquare.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnMoreApp.setOnClickListener(this);
        if (isCustom_1_Land)
            btnCustom_1_Land.setOnClickListener(this);
        if (isCustom_2_Port)
            btnCustom_2_Port.setOnClickListener(this);

    }

    /**
     * The adapter callbacks of OnItemClickListener; of these, only the Object overload builds a
     * design.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(int position, String object) {

    }

    public void onItemClick(int position, Bundle bundle) {

    }

    @Override
    public void onItemChecked(int position, Boolean object) {

    }

    /**
     * Treats object as a CustomRatioItem and builds the same empty design as createCustomDesign.
     * intValue drops any fraction of a floating-point size, so a width of 1080.7 would become
     * 1080.
     */
    @Override
    public void onItemClick(int position, Object object) {

        CustomRatioItem customRatioItem = (CustomRatioItem) object;
        if (customRatioItem != null) {
            DesignJson designJson = new DesignJson();
            designJson.setWidth(customRatioItem.getWidth().intValue());
            designJson.setHeight(customRatioItem.getHeight().intValue());
            designJson.setPreviewOriginal(false);
            // Offline and free flags are set to 1 so the editor treats the design as a local,
            // unlocked one, matching createCustomDesign.
            designJson.setIsOffline(1);
            designJson.setIsFree(1);
            BackgroundJson backgroundJson = new BackgroundJson();
            backgroundJson.setBackgroundColor("#afa8b8");
            designJson.setBackgroundJson(backgroundJson);
            /**Initially user does not select any frame*/

            FrameJson frameJson = new FrameJson();
            designJson.setFrameJson(frameJson);

            /**Empty layers for texts & stickers*/
            designJson.setTextJson(new ArrayList<TextItem>());
            designJson.setImageStickerJson(new ArrayList<ImageStickerItem>());
            designJson.setStickerJson(new ArrayList<StickerItem>());

            // pendingDesign must be set before showItemClickAd, because the purchaser path and the
            // ad callbacks open whatever it holds at that moment.
            pendingDesign = designJson;

            //editor is opened after the item click ad
            showItemClickAd();

        }
    }

    /**
     * Releases the views of this fragment
     */
    @Override
    public void onDestroyView() {
        // Detaches every listener and drops each view reference so the fragment keeps no views
        // after its layout is gone. The null checks also cover buttons that were never looked up,
        // such as the optional ones when their flag is false.
        super.onDestroyView();
        if (listAllCustomRatio != null) {
            listAllCustomRatio.setAdapter(null);
            listAllCustomRatio = null;
        }
        if (btnInstaSquare != null) {
            btnInstaSquare.setOnClickListener(null);
            btnInstaSquare = null;
        }
        if (btnCustomSize != null) {
            btnCustomSize.setOnClickListener(null);
            btnCustomSize = null;
        }
        if (btnPinterestPost != null) {
            btnPinterestPost.setOnClickListener(null);
            btnPinterestPost = null;
        }
        if (btnTwitterCover != null) {
            btnTwitterCover.setOnClickListener(null);
            btnTwitterCover = null;
        }
        if (btnTwitterPost != null) {
            btnTwitterPost.setOnClickListener(null);
            btnTwitterPost = null;
        }
        if (btnFacebookSquare != null) {
            btnFacebookSquare.setOnClickListener(null);
            btnFacebookSquare = null;
        }
        if (btnFacebookCover != null) {
            btnFacebookCover.setOnClickListener(null);
            btnFacebookCover = null;
        }
        if (btnCinematic != null) {
            btnCinematic.setOnClickListener(null);
            btnCinematic = null;
        }
        if (btnGooglePlusCover != null) {
            btnGooglePlusCover.setOnClickListener(null);
            btnGooglePlusCover = null;
        }
        if (btnLinkedInCover != null) {
            btnLinkedInCover.setOnClickListener(null);
            btnLinkedInCover = null;
        }
        if (btnCustom9_16 != null) {
            btnCustom9_16.setOnClickListener(null);
            btnCustom9_16 = null;
        }
        if (btnCustom5_4 != null) {
            btnCustom5_4.setOnClickListener(null);
            btnCustom5_4 = null;
        }
        if (btnCustom16_9 != null) {
            btnCustom16_9.setOnClickListener(null);
            btnCustom16_9 = null;
        }
        if (btnInstaPortrait != null) {
            btnInstaPortrait.setOnClickListener(null);
            btnInstaPortrait = null;
        }
        if (btnInstaStory != null) {
            btnInstaStory.setOnClickListener(null);
            btnInstaStory = null;
        }
        if (btnSnapChatGeoFilter != null) {
            btnSnapChatGeoFilter.setOnClickListener(null);
            btnSnapChatGeoFilter = null;
        }
        if (btnYoutubeThumbnail != null) {
            btnYoutubeThumbnail.setOnClickListener(null);
            btnYoutubeThumbnail = null;
        }
        if (btnLinkedInBgImage != null) {
            btnLinkedInBgImage.setOnClickListener(null);
            btnLinkedInBgImage = null;
        }
        if (btnCustom3_4 != null) {
            btnCustom3_4.setOnClickListener(null);
            btnCustom3_4 = null;
        }
        if (btnCustom1_2 != null) {
            btnCustom1_2.setOnClickListener(null);
            btnCustom1_2 = null;
        }
        if (btnCustom3_2 != null) {
            btnCustom3_2.setOnClickListener(null);
            btnCustom3_2 = null;
        }
        if (btnCustom_1_Land != null) {
            btnCustom_1_Land.setOnClickListener(null);
            btnCustom_1_Land = null;
        }
        if (btnCustom_2_Port != null) {
            btnCustom_2_Port.setOnClickListener(null);
            btnCustom_2_Port = null;
        }
        if (proLabel != null) {
            proLabel = null;
        }
        if (proLabelDialog != null) {
            proLabelDialog = null;
        }

        if (txtwhatdoyouneed != null) {
            txtwhatdoyouneed = null;
        }
        if (txtselectsize != null) {
            txtselectsize = null;
        }
        if (layTitle != null) {
            // removeAllViews empties the title bar before its reference is dropped.
            layTitle.removeAllViews();
            layTitle = null;
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(null);
            btnBack = null;
        }

    }

    /**
     * onDestroy and onDetach both call releaseResources; on the second call most fields are
     * already null and are skipped, though cancelTimer runs again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    /**
     * Drops references held by this fragment
     */
    public final void releaseResources() {
        if (AdManager.getInstance() != null) {
            // This is the shared AdManager instance, so cancelling its interstitial timer here
            // affects every user of that instance.
            AdManager.getInstance().cancelTimer();
        }
        // Each field is set to null only when it still holds a value, so repeated calls make no
        // further change to these fields.
        if (imageLoader != null) {
            imageLoader = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (reEditDAO != null) {
            reEditDAO = null;
        }
        if (databaseUtils != null) {
            databaseUtils = null;
        }
        // The list is cleared before being dropped, so any preset click that arrives later sees
        // null and builds nothing.
        if (customRatioArrayList != null) {
            customRatioArrayList.clear();
            customRatioArrayList = null;
        }
        if (masterjsonListObj != null) {
            masterjsonListObj = null;
        }
        if (bundle != null) {
            bundle = null;
        }
        // With databaseUtils and reEditDAO also null, a late ad callback makes openEditorForDesign
        // return at once instead of saving a design.
        if (activity != null) {
            activity = null;
        }
        if (pickerCallback != null) {
            pickerCallback = null;
        }
        if (imagePicker != null) {
            imagePicker = null;
        }
        if (frameLayout != null) {
            // removeAllViews takes the banner view out of its container before the container
            // reference is dropped.
            frameLayout.removeAllViews();
            frameLayout = null;
        }
        if (btnMoreApp != null) {
            btnMoreApp = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Routes by view id. Back closes the host, each preset reads width and height from its own
        // index of the preset list, btnCustomSize opens the size dialog, and the two optional
        // buttons read their sizes from string resources.
        switch (v.getId()) {
            case R.id.btnBack: {
                // On Lollipop and later finishAfterTransition lets an exit transition play. The
                // else belongs to the inner if, so nothing happens when the activity is not valid.
                if (ActivityUtils.isActivityValid(activity))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        activity.finishAfterTransition();
                    else
                        activity.finish();
                break;

            }//end of case
            case R.id.btnCinematic: {
                // Index 9 is this button's fixed entry; intValue turns the stored size into a
                // whole number before it is passed on as a float.
                if (customRatioArrayList != null && customRatioArrayList.get(9) != null) {
                    createCustomDesign(customRatioArrayList.get(9).getWidth().intValue(), customRatioArrayList.get(9).getHeight().intValue());
                }
                break;
            }
            case R.id.btnMoreApp: {
                // Open more apps page
                AdsManager.getInstance().showMoreApps(baseActivity);
                break;
            }
            case R.id.btnFacebookSquare: {
                if (customRatioArrayList != null && customRatioArrayList.get(7) != null) {
                    createCustomDesign(customRatioArrayList.get(7).getWidth().intValue(), customRatioArrayList.get(7).getHeight().intValue());
                }
                break;
            }
            case R.id.btnFacebookCover: {
                if (customRatioArrayList != null && customRatioArrayList.get(8) != null) {
                    createCustomDesign(customRatioArrayList.get(8).getWidth().intValue(), customRatioArrayList.get(8).getHeight().intValue());
                }

                break;
            }
            case R.id.btnYoutubeThumbnail: {
                if (customRatioArrayList != null && customRatioArrayList.get(10) != null) {
                    createCustomDesign(customRatioArrayList.get(10).getWidth().intValue(), customRatioArrayList.get(10).getHeight().intValue());
                }

                break;
            }
            case R.id.btnLinkedInCover: {
                if (customRatioArrayList != null && customRatioArrayList.get(13) != null) {
                    createCustomDesign(customRatioArrayList.get(13).getWidth().intValue(), customRatioArrayList.get(13).getHeight().intValue());
                }
                break;
            }
            case R.id.btnLinkedInBgImage: {
                if (customRatioArrayList != null && customRatioArrayList.get(12) != null) {
                    createCustomDesign(customRatioArrayList.get(12).getWidth().intValue(), customRatioArrayList.get(12).getHeight().intValue());
                }
                break;
            }
            case R.id.btnInstaSquare: {
                if (customRatioArrayList != null && customRatioArrayList.get(0) != null) {
                    createCustomDesign(customRatioArrayList.get(0).getWidth().intValue(), customRatioArrayList.get(0).getHeight().intValue());
                }
                break;
            }
            case R.id.btnInstaPortrait: {
                if (customRatioArrayList != null && customRatioArrayList.get(1) != null) {
                    createCustomDesign(customRatioArrayList.get(1).getWidth().intValue(), customRatioArrayList.get(1).getHeight().intValue());
                }
                break;
            }
            case R.id.btnInstaStory: {
                if (customRatioArrayList != null && customRatioArrayList.get(3) != null) {
                    createCustomDesign(customRatioArrayList.get(3).getWidth().intValue(), customRatioArrayList.get(3).getHeight().intValue());
                }
                break;
            }
            case R.id.btnPinterestPost: {
                if (customRatioArrayList != null && customRatioArrayList.get(2) != null) {
                    createCustomDesign(customRatioArrayList.get(2).getWidth().intValue(), customRatioArrayList.get(2).getHeight().intValue());
                }
                break;
            }
            case R.id.btnSnapChatGeoFilter: {
                if (customRatioArrayList != null && customRatioArrayList.get(6) != null) {
                    createCustomDesign(customRatioArrayList.get(6).getWidth().intValue(), customRatioArrayList.get(6).getHeight().intValue());
                }
                break;
            }
            case R.id.btnTwitterCover: {
                if (customRatioArrayList != null && customRatioArrayList.get(4) != null) {
                    createCustomDesign(customRatioArrayList.get(4).getWidth().intValue(), customRatioArrayList.get(4).getHeight().intValue());
                }
                break;
            }
            case R.id.btnTwitterPost: {
                if (customRatioArrayList != null && customRatioArrayList.get(5) != null) {
                    createCustomDesign(customRatioArrayList.get(5).getWidth().intValue(), customRatioArrayList.get(5).getHeight().intValue());
                }
                break;
            }

            case R.id.btnGooglePlusCover: {
                if (customRatioArrayList != null && customRatioArrayList.get(11) != null) {
                    createCustomDesign(customRatioArrayList.get(11).getWidth().intValue(), customRatioArrayList.get(11).getHeight().intValue());
                }
                break;
            }

            case R.id.btnCustom_1_2: {
                if (customRatioArrayList != null && customRatioArrayList.get(16) != null) {
                    createCustomDesign(customRatioArrayList.get(16).getWidth().intValue(), customRatioArrayList.get(16).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustom_3_2: {
                if (customRatioArrayList != null && customRatioArrayList.get(18) != null) {
                    createCustomDesign(customRatioArrayList.get(18).getWidth().intValue(), customRatioArrayList.get(18).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustom_16_9: {
                if (customRatioArrayList != null && customRatioArrayList.get(19) != null) {
                    createCustomDesign(customRatioArrayList.get(19).getWidth().intValue(), customRatioArrayList.get(19).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustom_5_4: {
                if (customRatioArrayList != null && customRatioArrayList.get(15) != null) {
                    createCustomDesign(customRatioArrayList.get(15).getWidth().intValue(), customRatioArrayList.get(15).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustom_9_16: {
                if (customRatioArrayList != null && customRatioArrayList.get(17) != null) {
                    createCustomDesign(customRatioArrayList.get(17).getWidth().intValue(), customRatioArrayList.get(17).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustom_3_4: {
                if (customRatioArrayList != null && customRatioArrayList.get(14) != null) {
                    createCustomDesign(customRatioArrayList.get(14).getWidth().intValue(), customRatioArrayList.get(14).getHeight().intValue());
                }
                break;
            }
            case R.id.btnCustomSize: {
                // The custom size does not go through the preset list; the dialog validates the
                // input and then calls createCustomDesign.
                showCustomRatioDialog();
                break;
            }
            case R.id.btnCustom_1_Land: {
                // The resource strings must hold numbers that Float.valueOf can parse; these sizes
                // bypass the 100 to 2048 range check of the dialog.
                createCustomDesign(Float.valueOf(getString(R.string.ic_custom_1_width)), Float.valueOf(getString(R.string.ic_custom_1_height)));
                break;
            }
            case R.id.btnCustom_2_Port: {
                createCustomDesign(Float.valueOf(getString(R.string.ic_custom_2_width)), Float.valueOf(getString(R.string.ic_custom_2_height)));
                break;
            }

        }//end of switch
    }

    /**
     * Builds a design of the given size with preview-original off, offline and free flags at 1, a
     * fixed background colour, an empty frame and empty text, image-sticker and sticker lists,
     * then passes it to the ad step.
     */
    public final void createCustomDesign(float width, float height) {
        DesignJson designJson = new DesignJson();
        designJson.setPreviewOriginal(false);
        designJson.setWidth(width);
        designJson.setHeight(height);
        designJson.setIsOffline(1);
        designJson.setIsFree(1);
        BackgroundJson backgroundJson = new BackgroundJson();
        backgroundJson.setBackgroundColor("#afa8b8");
        designJson.setBackgroundJson(backgroundJson);

        // An empty FrameJson means no frame is chosen yet, and the editor starts with a bare
        // canvas.
        designJson.setFrameJson(new FrameJson());

        /**Empty layers for texts & stickers*/
        designJson.setTextJson(new ArrayList<TextItem>());
        designJson.setImageStickerJson(new ArrayList<ImageStickerItem>());
        designJson.setStickerJson(new ArrayList<StickerItem>());

        // Overwrites any earlier pending design, so only the latest choice opens if several taps
        // happen before an ad closes.
        pendingDesign = designJson;

        //editor is opened after the item click ad
        showItemClickAd();
    }

    /**
     * Purchasers go straight to the editor; others get the CARD_CLICK interstitial with this
     * fragment as AdCallback, and onAdClosed or notLoadedYetGoAhead then opens pendingDesign. When
     * baseActivity is not valid, no ad is shown and no editor opens.
     */
    public void showItemClickAd() {
        if (PurchaseManager.getInstance().isPurchased()) {
            openEditorForDesign(pendingDesign);
        } else {
            if (ActivityUtils.isActivityValid(baseActivity)) {
                AdManager.getInstance().showInterstitialAd(baseActivity, this, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
            }
        }
    }

    /**
     * Design waiting for the ad step; it is read by showItemClickAd and by the ad callbacks.
     */
    public DesignJson pendingDesign = null;

    /**
     * Saves the design as Gson JSON through ReEditDAO, then passes the new row id and the design
     * to an editor chosen by the canvas shape. Returns at once after releaseResources, because the
     * DAO fields are null then.
     */
    public final void openEditorForDesign(DesignJson jsonObj) {
        if (databaseUtils == null || reEditDAO == null)
            return;

        String json = gson.toJson(jsonObj);

        // The row is written before any editor opens, so the editor can load the design by the id
        // it receives.
        String rowID = reEditDAO.insertDesign(json);
        // insertDesign returns the id as text, and the check below treats -1 as a failed insert,
        // in which case no editor opens.
        int parsedId = Integer.parseInt(rowID);

        if (parsedId != -1 && jsonObj != null) {
            // Example: 1280 by 720 gives 560 > 0, so 0 (landscape); 1080 by 1080 gives 0, which is
            // not > 0, so 1 (portrait). Square canvases therefore count as portrait.
            int orientation;
            float width = jsonObj.getWidth();
            float height = jsonObj.getHeight();

            // wider than high -> landscape (0), otherwise portrait (1)
            if ((width - height) > 0)
                orientation = 0;
            else
                orientation = 1;
            if (ActivityUtils.isActivityValid(activity)) {

                // The computed 0 or 1 is compared with AppConstants.ORIENTATION_PORTRAIT, and any
                // other value opens the landscape editor.
                if (orientation == AppConstants.ORIENTATION_PORTRAIT) {
                    //open portrait editor
                    Intent intent = new Intent(activity, EditorActivity.class);
                    // Both editors receive the same keys inside a nested "bundle" extra: the
                    // orientation, the saved row id, a custom-design flag of 1 and the design
                    // itself as a Serializable.
                    Bundle bundle = new Bundle();
                    bundle.putInt("orientation", orientation);
                    bundle.putInt("re_edit_id", parsedId);
                    bundle.putInt("is_custom_design", 1);
                    bundle.putSerializable("json_obj", jsonObj);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    //open landscape editor
                    Intent intent = new Intent(activity, LandScapEditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("orientation", orientation);
                    bundle.putInt("re_edit_id", parsedId);
                    bundle.putInt("is_custom_design", 1);
                    bundle.putSerializable("json_obj", jsonObj);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds and shows the custom-size dialog. Any Throwable raised while building it is caught
     * and printed instead of reaching the caller, so a failure here simply shows no dialog.
     */
    public void showCustomRatioDialog() {

        try {
            if (ActivityUtils.isActivityValid(activity)) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.custome_ratio_dialog, null);
                ImageView btnCloseDialog = dialogView.findViewById(R.id.btnCloseDialog);
                EditText widthInput = dialogView.findViewById(R.id.edit_text_width);
                EditText heightInput = dialogView.findViewById(R.id.edit_text_height);
                Button btnCreate = dialogView.findViewById(R.id.btn_create);
                // Stored in the field so onResume can update this label later; it is shown only to
                // users without a purchase.
                proLabelDialog = dialogView.findViewById(R.id.proLabel);


                if (PurchaseManager.getInstance().isPurchased()) {
                    proLabelDialog.setVisibility(View.GONE);
                } else {
                    proLabelDialog.setVisibility(View.VISIBLE);

                }

                AlertDialog.Builder builder;
                // On Lollipop and later a Material light alert theme is applied; older versions
                // use the default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setView(dialogView);

                final AlertDialog dialog = builder.create();


                if (dialog.getWindow() != null) {
                    // A transparent window background lets the inflated layout supply the dialog's
                    // visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                // Touches outside do not close the dialog, so the entered values survive a stray
                // tap; the close button dismisses it.
                dialog.setCanceledOnTouchOutside(false);

                btnCloseDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String height = heightInput.getText().toString().trim();
                        String width = widthInput.getText().toString().trim();
                        // Set to 1 by any failing field; the size is used only when no field has
                        // failed.
                        int isError = 0;
                        // Both fields are checked before returning, so each one shows its own
                        // error at the same time. More than 9 digits, too long for an int, is out
                        // of range too.
                        if (width.isEmpty()) {
                            widthInput.setError("Please enter width");
                            isError = 1;
                        } else if (width.length() > 9 || Integer.parseInt(width) < 100 || Integer.parseInt(width) > 2048) {
                            // Reached for values outside 100 to 2048, e.g. 99 or 2049. The length
                            // test comes first and || stops there, so parseInt is not reached for
                            // over-long input.
                            widthInput.setError("Please enter valid\nwidth.");
                            isError = 1;
                        }

                        if (height.isEmpty()) {
                            heightInput.setError("Please enter height");
                            isError = 1;
                        } else if (height.length() > 9 || Integer.parseInt(height) < 100 || Integer.parseInt(height) > 2048) {
                            heightInput.setError("Please enter valid\nheight.");
                            isError = 1;
                        }

                        // Example: width 1080 with height 50 marks the height field, so nothing is
                        // created; 1080 by 1920 passes because both lie in 100 to 2048.
                        if (isError != 1) {
                            if (PurchaseManager.getInstance().isPurchased()) {
                                // Both values are whole numbers no larger than 2048, so converting
                                // them to float loses nothing.
                                float widthValue = Float.parseFloat(width);
                                float heightValue = Float.parseFloat(height);
                                createCustomDesign(widthValue, heightValue);
                                // The dialog closes only after a design is handed on; on the error
                                // path and the sign-up path it stays open.
                                dialog.dismiss();
                            } else if (ActivityUtils.isActivityValid(activity)) {
                                // Non-purchasers with valid input are sent to BaseFragmentActivity
                                // with EXTRA_FRAGMENT_SIGNUP set to 3 instead of getting a design.
                                Intent intent = new Intent(activity, BaseFragmentActivity.class);
                                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
                                startActivity(intent);
                            }
                        }
                    }
                });
                dialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the interstitial continues to the editor with the design that was waiting.
     */
    @Override
    public void onAdClosed() {
        openEditorForDesign(pendingDesign);

    }

    /**
     * Continues to the editor with the waiting design without showing an ad.
     */
    @Override
    public void notLoadedYetGoAhead() {
        openEditorForDesign(pendingDesign);
    }

    /**
     * Takes no action, so no editor opens from this callback.
     */
    @Override
    public void onAdFailedToLoad() {
    }

    /**
     * Shows the base class progress bar with the loading-ad text while the interstitial is
     * prepared; hideProgressDialog removes it again.
     */
    @Override
    public void showProgressDialog() {
        showDefaultProgressBarWithoutHide(R.string.loading_ad);
    }

    @Override
    public void hideProgressDialog() {
        hideProgressBar();
    }

}
