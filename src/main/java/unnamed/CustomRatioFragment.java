/*
 * Presents preset canvas sizes and a custom-size dialog, then turns the chosen width and height
 * into a blank design that is saved and opened in an editor. The preset sizes come from the
 * custom_ratio.json asset parsed in onCreate, and each preset button maps to a fixed index of that
 * list in onClick. Two optional buttons take their sizes from string resources instead. Every
 * selection builds a DesignJson, stores it in pendingDesign and calls showItemClickAd. That method
 * opens the editor at once for purchasers, or shows an interstitial whose callbacks later call
 * openEditor with pendingDesign, which inserts the design's JSON through ReEditDAO and starts the
 * portrait or landscape editor depending on the design's shape.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.LandScapEditorActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Acts as the click listener for every size button, as the item listener for CustomRatioItem
 * selections, and as the ad callback that resumes the flow after an interstitial.
 */
public class CustomRatioFragment extends Fragment implements OnItemClickListener, View.OnClickListener,
        InterstitialAdHandler.AdCallback {
    /**
     * Buttons for each preset size; btnCustom_1_Land and btnCustom_2_Port stay null unless their
     * flags are set in onCreate.
     */
    public AppCompatImageView btnCinematic,btnFacebookCover,btnFacebookSquare,btnTwitterPost,
            btnTwitterCover,btnPinterestPost,btnInstaSquare,btnInstaPortrait,
            btnCustom_1_2, btnCustom_3_2, btnCustom_16_9, btnCustom_9_16,
            btnCustom_3_4,btnCustom_5_4,btnLinkedInCover,btnGooglePlusCover,
            btnInstaStory, btnSnapChatGeoFilter, btnYoutubeThumbnail, btnLinkedInBgImage,
            btnCustomSize, btnCustom_1_Land, btnCustom_2_Port;
    public TextView proLabel, proLabelDialog, txtWhatDoYouNeed, txtSelectSize;

    /**
     * Starts at 1 and is overwritten in onCreate, either from the "orientation" argument or, when
     * there are no arguments, from the device configuration.
     */
    public int orientation = 1;
    public Bundle arguments;
    public Gson gson;

    public RecyclerView recyclerView;
    public ImageView btnBack;

    public int selectedPosition = -1;
    public ProgressDialog progressDialog;
    public RelativeLayout layTitle;
    /**
     * Parsed from string resources in onCreate; they decide whether the two optional buttons are
     * looked up, shown, loaded and bound.
     */
    public boolean isCustom1LandRequired, isCustom2PortRequired;
    public Activity activity;
    public DesignJson design;

    /**
     * Preset sizes in asset order. onClick reads fixed indices 0 to 19 from this list, so
     * reordering the JSON changes which size each button creates. It is null when the activity was
     * not valid in onCreate, and the preset buttons then do nothing.
     */
    public ArrayList<CustomRatioItem> customRatios;
    public ImageLoader imageLoader;
    public ContentChecker localStore;
    public ReEditDAO reEditDAO;

    /**
     * The design waiting for the ad flow to finish. It is set just before showItemClickAd and read
     * from the ad callbacks, so it must be assigned before any ad is shown.
     */
    public DesignJson pendingDesign = null;

    /**
     * Dismisses the dialog but keeps the instance, so showProgressDialog can show the same dialog
     * again.
     */
    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called when no interstitial is ready, so the pending design opens without waiting.
     */
    @Override
    public void notLoadedYetGoAhead() {
        openEditor(pendingDesign);
    }

    /**
     * The editor opens only after the user closes the ad, using the design stored before the ad
     * was shown.
     */
    @Override
    public void onAdClosed() {
        openEditor(pendingDesign);
    }

    @Override
    public void onAdFailedToLoad() {

    }

    /**
     * Keeps the host as an Activity because onCreate, which runs after attach, builds
     * ContentChecker, ReEditDAO and ImageLoader from it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // Each preset button reads one entry of customRatios by its fixed index. It passes that
        // entry's width and height, truncated to int and widened back to float, to
        // createDesignWithSize. For example, an entry of 1080.6 by 1350.0 yields a 1080 by 1350
        // canvas.
        switch (v.getId()) {
            case R.id.btnInstaSquare:
                if (customRatios != null && customRatios.get(0) != null) {
                    createDesignWithSize(customRatios.get(0).getWidth().intValue(), customRatios.get(0).getHeight().intValue());
                }
                break;
            case R.id.btnInstaPortrait:
                if (customRatios != null && customRatios.get(1) != null) {
                    createDesignWithSize(customRatios.get(1).getWidth().intValue(), customRatios.get(1).getHeight().intValue());
                }
                break;
            case R.id.btnPinterestPost:
                if (customRatios != null && customRatios.get(2) != null) {
                    createDesignWithSize(customRatios.get(2).getWidth().intValue(), customRatios.get(2).getHeight().intValue());
                }
                break;
            case R.id.btnInstaStory:
                if (customRatios != null && customRatios.get(3) != null) {
                    createDesignWithSize(customRatios.get(3).getWidth().intValue(), customRatios.get(3).getHeight().intValue());
                }
                break;
            case R.id.btnTwitterCover:
                if (customRatios != null && customRatios.get(4) != null) {
                    createDesignWithSize(customRatios.get(4).getWidth().intValue(), customRatios.get(4).getHeight().intValue());
                }
                break;
            case R.id.btnTwitterPost:
                if (customRatios != null && customRatios.get(5) != null) {
                    createDesignWithSize(customRatios.get(5).getWidth().intValue(), customRatios.get(5).getHeight().intValue());
                }
                break;
            case R.id.btnSnapChatGeoFilter:
                if (customRatios != null && customRatios.get(6) != null) {
                    createDesignWithSize(customRatios.get(6).getWidth().intValue(), customRatios.get(6).getHeight().intValue());
                }
                break;
            case R.id.btnFacebookSquare:
                if (customRatios != null && customRatios.get(7) != null) {
                    createDesignWithSize(customRatios.get(7).getWidth().intValue(), customRatios.get(7).getHeight().intValue());
                }
                break;
            case R.id.btnFacebookCover:
                if (customRatios != null && customRatios.get(8) != null) {
                    createDesignWithSize(customRatios.get(8).getWidth().intValue(), customRatios.get(8).getHeight().intValue());
                }
                break;
            case R.id.btnCinematic:
                if (customRatios != null && customRatios.get(9) != null) {
                    createDesignWithSize(customRatios.get(9).getWidth().intValue(), customRatios.get(9).getHeight().intValue());
                }
                break;
            case R.id.btnYoutubeThumbnail:
                if (customRatios != null && customRatios.get(10) != null) {
                    createDesignWithSize(customRatios.get(10).getWidth().intValue(), customRatios.get(10).getHeight().intValue());
                }
                break;
            case R.id.btnGooglePlusCover:
                if (customRatios != null && customRatios.get(11) != null) {
                    createDesignWithSize(customRatios.get(11).getWidth().intValue(), customRatios.get(11).getHeight().intValue());
                }
                break;
            case R.id.btnLinkedInBgImage:
                if (customRatios != null && customRatios.get(12) != null) {
                    createDesignWithSize(customRatios.get(12).getWidth().intValue(), customRatios.get(12).getHeight().intValue());
                }
                break;
            case R.id.btnLinkedInCover:
                if (customRatios != null && customRatios.get(13) != null) {
                    createDesignWithSize(customRatios.get(13).getWidth().intValue(), customRatios.get(13).getHeight().intValue());
                }
                break;
            case R.id.btnCustom_3_4:
                if (customRatios != null && customRatios.get(14) != null) {
                    createDesignWithSize(customRatios.get(14).getWidth().intValue(), customRatios.get(14).getHeight().intValue());
                }
                break;
            case R.id.btnCustom_5_4:
                if (customRatios != null && customRatios.get(15) != null) {
                    createDesignWithSize(customRatios.get(15).getWidth().intValue(), customRatios.get(15).getHeight().intValue());
                }
                break;

            case R.id.btnCustom_1_2:
                if (customRatios != null && customRatios.get(16) != null) {
                    createDesignWithSize(customRatios.get(16).getWidth().intValue(), customRatios.get(16).getHeight().intValue());
                }
                break;
            case R.id.btnCustom_9_16:
                if (customRatios != null && customRatios.get(17) != null) {
                    createDesignWithSize(customRatios.get(17).getWidth().intValue(), customRatios.get(17).getHeight().intValue());
                }
                break;
            case R.id.btnCustom_3_2:
                if (customRatios != null && customRatios.get(18) != null) {
                    createDesignWithSize(customRatios.get(18).getWidth().intValue(), customRatios.get(18).getHeight().intValue());
                }
                break;
            case R.id.btnCustom_16_9:
                if (customRatios != null && customRatios.get(19) != null) {
                    createDesignWithSize(customRatios.get(19).getWidth().intValue(), customRatios.get(19).getHeight().intValue());
                }
                break;

            // The optional sizes are read from string resources and parsed with Float.valueOf, so
            // fractional values are kept here, unlike the preset entries.
            case R.id.btnCustom_1_Land:
                createDesignWithSize(
                        Float.valueOf(getString(R.string.ic_custom_1_width)),
                        Float.valueOf(getString(R.string.ic_custom_1_height)));
                break;
            case R.id.btnCustom_2_Port:
                createDesignWithSize(
                        Float.valueOf(getString(R.string.ic_custom_2_width)),
                        Float.valueOf(getString(R.string.ic_custom_2_height)));
                break;

            // Closes the host activity, using the transition-aware finish on API 21 and above.
            case R.id.btnBack:
                if (ActivityUtils.isActivityValid(activity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.finishAfterTransition();
                    } else {
                        activity.finish();
                    }
                }
                break;
            // Opens a dialog where the user types a width and height. Its create and close buttons
            // are handled by separate listener objects that receive this fragment and the dialog.
            case R.id.btnCustomSize:
                try {
                    if (ActivityUtils.isActivityValid(activity)) {
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custome_ratio_dialog, null);

                        ImageView btnCloseDialog = dialogView.findViewById(R.id.btnCloseDialog);
                        EditText editTextWidth = dialogView.findViewById(R.id.edit_text_width);
                        EditText editTextHeight = dialogView.findViewById(R.id.edit_text_height);
                        Button btnCreate = dialogView.findViewById(R.id.btn_create);
                        // Stored in a field so onDestroyView can drop it. The label is shown only
                        // to users who have not purchased.
                        proLabelDialog = dialogView.findViewById(R.id.proLabel);

                        if (PurchaseManager.getInstance().isPurchased()) {
                            proLabelDialog.setVisibility(View.GONE);
                        } else {
                            proLabelDialog.setVisibility(View.VISIBLE);
                        }

                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On API 21 and above the builder uses the light Material alert theme;
                            // older versions use the default theme.
                            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);

                        } else {
                            builder = new AlertDialog.Builder(activity);

                        }
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();

                        // A transparent window background lets the layout's own shape show instead
                        // of the default dialog frame.
                        if (alertDialog.getWindow() != null) {
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Taps outside the dialog do not dismiss it, so it closes through its own
                        // close button or the back key.
                        alertDialog.setCanceledOnTouchOutside(false);

                        btnCloseDialog.setOnClickListener(new CloseDialogClickListener(this, alertDialog));

                        // The height field is passed before the width field, so any change to
                        // SizeDialogClickListener's parameters must keep this order.
                        btnCreate.setOnClickListener(new SizeDialogClickListener(this,
                                editTextHeight, editTextWidth, alertDialog));

                        alertDialog.show();
                    }
                    break;
                } catch (Throwable throwable) {
                    // If building or showing the dialog fails, the stack trace is printed and
                    // control falls into default, which does nothing.
                    throwable.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * Builds a blank design of the given size with a solid background, an empty frame and empty
     * text and sticker lists, marked offline and free. It then hands the design to the ad flow.
     * The editor does not open here; it opens from showItemClickAd or from a later ad callback.
     */
    public final void createDesignWithSize(float width, float height) {
        DesignJson designJson = new DesignJson();

        designJson.setPreviewOriginal(false);
        designJson.setWidth(width);
        designJson.setHeight(height);
        designJson.setIsOffline(1);
        designJson.setIsFree(1);
        designJson.setShowLastEditDialog(true);

        BackgroundJson backgroundJson = new BackgroundJson();
        backgroundJson.setBackgroundColor("#afa8b8");
        designJson.setBackgroundJson(backgroundJson);

        FrameJson frameJson = new FrameJson();
        designJson.setFrameJson(frameJson);

        designJson.setTextJson(new ArrayList<>());
        designJson.setImageStickerJson(new ArrayList<>());
        designJson.setStickerJson(new ArrayList<>());

        // Must be set before showItemClickAd, because the ad callbacks read this field instead of
        // receiving the design.
        pendingDesign = designJson;
        showItemClickAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gson = new Gson();
        localStore = new ContentChecker(activity);
        reEditDAO = new ReEditDAO(activity);

        if (ActivityUtils.isActivityValid(activity)) {
            // Reads the bundled preset list and parses it with Gson; the order of the resulting
            // list defines the button indices used in onClick.
            String data = ErrorHandler.readAsset(activity, "custom_ratio.json");
            CustomRatioConfig customRatioJson = gson.fromJson(data, CustomRatioConfig.class);

            int size = 0;
            if (customRatioJson.getCustomRatio() != null) {
                size = customRatioJson.getCustomRatio().size();
            }

            customRatios = customRatioJson.getCustomRatio();
        } else customRatios = null;

        imageLoader = new ImageLoader(activity);

        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so any
        // other resource value keeps the optional button hidden and unbound.
        isCustom1LandRequired = Boolean.parseBoolean(getString(R.string.is_custom_1_land_require));
        isCustom2PortRequired = Boolean.parseBoolean(getString(R.string.is_custom_2_port_require));

        // Bundle.getInt returns 0 when the arguments exist but lack the "orientation" key.
        arguments = getArguments();
        if (arguments != null) {
            orientation = arguments.getInt("orientation");
        } else {
            orientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_ratio_new, container, false);

        layTitle = view.findViewById(R.id.layTitle);
        btnBack = view.findViewById(R.id.btnBack);
        txtSelectSize = view.findViewById(R.id.txtselectsize);
        txtWhatDoYouNeed = view.findViewById(R.id.txtwhatdoyouneed);
        btnCustomSize = view.findViewById(R.id.btnCustomSize);
        proLabel = view.findViewById(R.id.proLabel);

        btnCustom_3_2 = view.findViewById(R.id.btnCustom_3_2);
        btnCustom_1_2 = view.findViewById(R.id.btnCustom_1_2);
        btnCustom_3_4 = view.findViewById(R.id.btnCustom_3_4);

        btnLinkedInBgImage = view.findViewById(R.id.btnLinkedInBgImage);
        btnYoutubeThumbnail = view.findViewById(R.id.btnYoutubeThumbnail);
        btnSnapChatGeoFilter = view.findViewById(R.id.btnSnapChatGeoFilter);
        btnInstaStory = view.findViewById(R.id.btnInstaStory);
        btnInstaPortrait = view.findViewById(R.id.btnInstaPortrait);

        btnCustom_16_9 = view.findViewById(R.id.btnCustom_16_9);
        btnCustom_9_16 = view.findViewById(R.id.btnCustom_9_16);
        btnCustom_5_4 = view.findViewById(R.id.btnCustom_5_4);


        btnLinkedInCover = view.findViewById(R.id.btnLinkedInCover);
        btnGooglePlusCover = view.findViewById(R.id.btnGooglePlusCover);
        btnCinematic = view.findViewById(R.id.btnCinematic);
        btnFacebookCover = view.findViewById(R.id.btnFacebookCover);
        btnFacebookSquare = view.findViewById(R.id.btnFacebookSquare);
        btnTwitterPost = view.findViewById(R.id.btnTwitterPost);
        btnTwitterCover = view.findViewById(R.id.btnTwitterCover);
        btnPinterestPost = view.findViewById(R.id.btnPinterestPost);
        btnInstaSquare = view.findViewById(R.id.btnInstaSquare);


        // The optional buttons are looked up only when their flag is set, and onViewCreated uses
        // them under the same flags, so the flags and these lookups must change together.
        if (isCustom1LandRequired) {
            btnCustom_1_Land = view.findViewById(R.id.btnCustom_1_Land);
        }
        if (isCustom2PortRequired) {
            btnCustom_2_Port = view.findViewById(R.id.btnCustom_2_Port);
        }
        return view;
    }

    /**
     * Drops the helpers and data on teardown. It runs from both onDestroy and onDetach, so it can
     * be called twice. Because of the null checks, the second call only cancels the ad timer again
     * and requests another collection.
     */
    public final void releaseReferences() {
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().cancelTimer();
        }

        if (imageLoader != null) {
            imageLoader = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (reEditDAO != null) {
            reEditDAO = null;
        }
        if (localStore != null) {
            localStore = null;
        }

        if (customRatios != null) {
            // The list is cleared before it is dropped, so any other reference to the same list
            // also sees it empty.
            customRatios.clear();
            customRatios = null;
        }

        if (design != null) {
            design = null;
        }
        if (arguments != null) {
            arguments = null;
        }
        // After this, showItemClickAd, showProgressDialog and openEditor pass null to
        // ActivityUtils.isActivityValid.
        if (activity != null) {
            activity = null;
        }
        // This only requests a garbage collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseReferences();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each button loses this fragment as its listener and its field is cleared, so the
        // destroyed view tree is no longer reachable from the fragment. onCreateView and
        // onViewCreated look up and bind the buttons again if a new view is created.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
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

        if (btnCustom_9_16 != null) {
            btnCustom_9_16.setOnClickListener(null);
            btnCustom_9_16 = null;
        }
        if (btnCustom_5_4 != null) {
            btnCustom_5_4.setOnClickListener(null);
            btnCustom_5_4 = null;
        }

        if (btnCustom_16_9 != null) {
            btnCustom_16_9.setOnClickListener(null);
            btnCustom_16_9 = null;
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
        if (btnCustom_3_4 != null) {
            btnCustom_3_4.setOnClickListener(null);
            btnCustom_3_4 = null;
        }
        if (btnCustom_1_2 != null) {
            btnCustom_1_2.setOnClickListener(null);
            btnCustom_1_2 = null;
        }
        if (btnCustom_3_2 != null) {
            btnCustom_3_2.setOnClickListener(null);
            btnCustom_3_2 = null;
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
        if (txtWhatDoYouNeed != null) {
            txtWhatDoYouNeed = null;
        }
        if (txtSelectSize != null) {
            txtSelectSize = null;
        }
        if (layTitle != null) {
            // Removes the title bar's children before the reference is dropped.
            layTitle.removeAllViews();
            layTitle = null;
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(null);
            btnBack = null;
        }
    }

    @Override
    public void onDetach() {
        // In the fragment lifecycle this follows onDestroy, so releaseReferences normally does its
        // work there and only repeats the timer cancel and gc request here.
        super.onDetach();
        releaseReferences();
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Builds the same blank design as createDesignWithSize, but from the selected CustomRatioItem;
     * a null item does nothing.
     */
    @Override
    public void onItemClick(int position, Object object) {
        CustomRatioItem item = (CustomRatioItem) object;
        if (item != null) {
            DesignJson designJson = new DesignJson();

            // Width and height are truncated to int before being stored, so a 1080.6 width becomes
            // 1080.
            designJson.setWidth(item.getWidth().intValue());
            designJson.setHeight(item.getHeight().intValue());
            designJson.setShowLastEditDialog(true);

            designJson.setPreviewOriginal(false);
            designJson.setIsOffline(1);
            designJson.setIsFree(1);

            BackgroundJson backgroundJson = new BackgroundJson();
            backgroundJson.setBackgroundColor("#afa8b8");
            designJson.setBackgroundJson(backgroundJson);

            FrameJson frameJson = new FrameJson();
            designJson.setFrameJson(frameJson);

            designJson.setTextJson(new ArrayList<>());
            designJson.setImageStickerJson(new ArrayList<>());
            designJson.setStickerJson(new ArrayList<>());

            // As in createDesignWithSize, the design must be stored before the ad flow starts,
            // because the callbacks read it from this field.
            pendingDesign = designJson;
            showItemClickAd();

        }
    }

    @Override
    public void onItemClick(int position, String text) {

    }

    @Override
    public void onPause() {
        // Pauses the ad timer while the fragment is not in the foreground; onResume resumes it.
        super.onPause();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }

        // Rechecked on every resume, so a purchase made while the fragment was paused hides the
        // pro label on return.
        if (proLabel != null) {
            if (PurchaseManager.getInstance().isPurchased()) {
                proLabel.setVisibility(View.GONE);
            } else {
                proLabel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preloads an interstitial for the card-click placement for non-purchasers only, so one
        // may be ready when showItemClickAd runs.
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
            }
        }

        // Reached only when onCreateView has assigned the button under the same flag.
        if (isCustom1LandRequired) {
            btnCustom_1_Land.setVisibility(View.VISIBLE);
            imageLoader.loadImage(btnCustom_1_Land, R.drawable.ic_custom_1_land);
        }
        if (isCustom2PortRequired) {
            btnCustom_2_Port.setVisibility(View.VISIBLE);
            imageLoader.loadImage(btnCustom_2_Port, R.drawable.ic_custom_2_port);
        }
        // Hides the title bar from the inflated layout.
        layTitle.setVisibility(View.GONE);

        // Each button's image is loaded through ImageLoader. Each drawable's number is the
        // button's customRatios index in onClick plus one, so btnInstaSquare uses index 0 and
        // ic_custom_1_new, and btnCustom_16_9 uses index 19 and ic_custom_20_new.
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
        imageLoader.loadImage(btnCustom_3_4, R.drawable.ic_custom_15_new);
        imageLoader.loadImage(btnCustom_5_4, R.drawable.ic_custom_16_new);
        imageLoader.loadImage(btnCustom_1_2, R.drawable.ic_custom_17_new);
        imageLoader.loadImage(btnCustom_9_16, R.drawable.ic_custom_18_new);
        imageLoader.loadImage(btnCustom_3_2, R.drawable.ic_custom_19_new);
        imageLoader.loadImage(btnCustom_16_9, R.drawable.ic_custom_20_new);


        // Every button routes to onClick, which dispatches on the view id.
        btnCustomSize.setOnClickListener(this);
        btnCustom_3_2.setOnClickListener(this);
        btnCustom_1_2.setOnClickListener(this);
        btnCustom_3_4.setOnClickListener(this);

        btnLinkedInBgImage.setOnClickListener(this);
        btnYoutubeThumbnail.setOnClickListener(this);
        btnSnapChatGeoFilter.setOnClickListener(this);
        btnInstaStory.setOnClickListener(this);
        btnInstaPortrait.setOnClickListener(this);


        btnCustom_16_9.setOnClickListener(this);
        btnCustom_9_16.setOnClickListener(this);
        btnCustom_5_4.setOnClickListener(this);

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


        // Bound only when present, since these fields stay null otherwise.
        if (isCustom1LandRequired) {
            btnCustom_1_Land.setOnClickListener(this);
        }
        if (isCustom2PortRequired) {
            btnCustom_2_Port.setOnClickListener(this);
        }
    }

    /**
     * For purchasers, opens the editor directly. Otherwise it shows the card-click interstitial
     * with this fragment as the callback, and the editor opens later from onAdClosed or
     * notLoadedYetGoAhead. If the user has not purchased and the activity is not valid, nothing
     * opens.
     */
    public void showItemClickAd() {
        if (PurchaseManager.getInstance().isPurchased()) {
            openEditor(pendingDesign);
        } else {
            if (ActivityUtils.isActivityValid(activity)) {
                AdManager.getInstance().showInterstitialAd(activity, this, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
            }
        }
    }

    /**
     * Called by the ad flow while an ad loads. The dialog is created once and reused; later calls
     * reset the message and show the dialog again if it was hidden.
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
                    // The dialog is not cancelable, so it stays until hideProgressDialog dismisses
                    // it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.loading_ad));
                    } else if (!progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.loading_ad));
                        progressDialog.show();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure while creating or showing the dialog is printed and otherwise ignored.
            throwable.printStackTrace();
        }
    }

    /**
     * Saves the design as JSON through ReEditDAO and opens the matching editor with the saved id.
     * Nothing happens once releaseReferences has cleared the helpers.
     */
    public final void openEditor(DesignJson designJson) {
        if (localStore != null && reEditDAO != null) {
            String json = gson.toJson(designJson);
            String desId = reEditDAO.insertDesign(json);
            // insertDesign returns the new id as text; an id of -1 stops the flow without opening
            // an editor.
            int id = Integer.parseInt(desId);
            if (id != -1) {
                // For example, 1920 by 1080 gives 840, so the orientation is 0 and the landscape
                // editor opens. 1080 by 1080 gives 0, so the orientation is 1, which opens
                // EditorActivity when 1 equals AppConstants.ORIENTATION_PORTRAIT.
                if (designJson != null) {
                    // 1 for portrait or square sizes, 0 for landscape sizes
                    int selectedOrientation = ((designJson.getWidth() - designJson.getHeight()) <= 0)
                            ? 1 : 0;
                    if (ActivityUtils.isActivityValid(activity)) {
                        // Both editors receive the same bundle, wrapped in the extra "bundle": the
                        // orientation, the saved re_edit_id, is_custom_design set to 1, and the
                        // design itself as a Serializable under json_obj.
                        if (selectedOrientation == AppConstants.ORIENTATION_PORTRAIT) {
                            Intent intent = new Intent(activity, EditorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("orientation", selectedOrientation);
                            bundle.putInt("re_edit_id", id);
                            bundle.putInt("is_custom_design", 1);
                            bundle.putSerializable("json_obj", designJson);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, LandScapEditorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("orientation", selectedOrientation);
                            bundle.putInt("re_edit_id", id);
                            bundle.putInt("is_custom_design", 1);
                            bundle.putSerializable("json_obj", designJson);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

}
