/*
 * Shows a preview card for one design and readies it for editing. The design comes from the
 * intent's JSON for offline designs and re-edits; otherwise loadDesign fetches it with a bearer
 * session token, getting a new token first when none is stored. preloadDesignImages queues every
 * image URL of the design and stores their count in pendingImageCount. Each successful load in
 * loadImage raises loadedImageCount, and the progress overlay lifts and the edit button unlocks
 * when the two counts match. The edit button opens EditorActivity or LandScapEditorActivity
 * according to the design's width and height, asking for storage permissions first for fresh
 * designs with image stickers. The share buttons send shareUrl, which is set once in onCreate.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyCardView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DesignResponse;
import unnamed.StickerItem;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ApiError;
import unnamed.AppConstants;
import unnamed.PurchaseManager;
import com.bumptech.glide.request.target.Target;
import unnamed.ApiRequest;
import unnamed.ConfirmDialog;
import unnamed.VolleySingleton;
import unnamed.DialogFactory;
import unnamed.ActivityUtils;
import unnamed.StringUtils;
import unnamed.DialogCallback;
import com.bumptech.glide.request.transition.Transition;
import unnamed.ImageLoader;
import unnamed.PreviewLoadCallback;
import com.bumptech.glide.load.DataSource;
import unnamed.ErrorHandler;
import unnamed.PermissionErrorListener;
import unnamed.StoragePermissionListener;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.SettingsDialogCallback;
import unnamed.LoginResponse;
import unnamed.AdManager;
import com.bumptech.glide.request.RequestListener;
import unnamed.ImageStickerItem;
import unnamed.DesignJson;
import com.bumptech.glide.Priority;
import unnamed.CatalogInfo;

/**
 * Acts as the click listener for every button it wires up. onCreate looks up most of the view
 * fields below, and onDestroy sets most of them back to null, so callbacks that arrive late test
 * them for null before use.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView closeButton, previewFailedIcon,frontCardImage;
    public FloatingActionMenu shareMenu;
    public MyCardView frontCardView;
    public LinearLayout retryLayout, editButton;
    /**
     * offline is 1 when the intent carries a ready offline design, and reEditId is -1 for a design
     * that is not being re-edited. pendingImageCount and loadedImageCount are only ever compared
     * for equality in loadImage to decide when the editor unlocks.
     */
    public int offline, pendingImageCount = 0, loadedImageCount = 0, designId, reEditId;
    /**
     * shareUrl starts as an empty string, and every share click tests it for emptiness before
     * sharing.
     */
    public String designJsonString, shareUrl = "", sampleImage;
    /**
     * Sample width and height come from the intent and only set the preview card's aspect ratio.
     */
    public float sampleWidth, sampleHeight;
    public boolean cameFromMyDesign;
    public DesignJson designJson;
    public Gson gson;
    public ImageLoader imageLoader;
    public ProgressBar progressBar;
    public TextView textShareButton, previewFailedText;
    public RelativeLayout previewFailedLayout, previewNotGenerateLayout;
    public View disableView;
    public FrameLayout bannerAdContainer;
    /**
     * Handle of the endless wobble animation, kept so that onDestroy can stop it.
     */
    public YoYo.YoYoString shareWobble;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(this);
        setContentView(R.layout.activity_aspect_edit_card);
        // getGson fills the field on first use, so later calls reuse this instance until onDestroy
        // clears it.
        gson = getGson();

        disableView = findViewById(R.id.layDisableView);
        editButton = findViewById(R.id.btnEdit);
        closeButton = findViewById(R.id.btnClose);
        progressBar = findViewById(R.id.progressBar);
        frontCardImage = findViewById(R.id.frontCard);
        frontCardView = findViewById(R.id.layoutFHostFront);
        retryLayout = findViewById(R.id.btnReTry);
        textShareButton = findViewById(R.id.btnTextShare);
        bannerAdContainer = findViewById(R.id.bannerAdView);
        previewFailedLayout = findViewById(R.id.imgPreviewFailed);
        previewNotGenerateLayout = findViewById(R.id.layPreviewNotGenerate);
        previewFailedIcon = findViewById(R.id.ic_preview_failed);
        previewFailedText = findViewById(R.id.txt_preview_failed);

        shareMenu=findViewById(R.id.btnFabShare);
        FloatingActionButton facebook=findViewById(R.id.btnFB);
        FloatingActionButton whatsapp=findViewById(R.id.btnWP);
        FloatingActionButton insta=findViewById(R.id.btnInsta);
        FloatingActionButton share=findViewById(R.id.btnShare);

        // The adaptive banner loads only for users without a purchase, and only when the activity
        // is still usable.
        if (!PurchaseManager.getInstance().isPurchased()){
            if (bannerAdContainer != null && ActivityUtils.isActivityValid(EditActivity.this)) {
                AdManager.getInstance().loadAdaptiveBannerAd(bannerAdContainer, EditActivity.this, true, AdManager.BannerPosition.BOTTOM, null);
            }
        }

        // Missing extras fall back to defaults: json_id 0, is_offline 0, re_edit_id -1, sample
        // sizes 0 and is_come_from_my_design false.
        Intent intent = getIntent();
        if (intent != null) {
            designJsonString = intent.getStringExtra("json_obj");
            intent.getIntExtra("orientation", AppConstants.DEFAULT_ORIENTATION);
            designId = intent.getIntExtra("json_id", 0);
            offline = intent.getIntExtra("is_offline", 0);
            sampleImage = intent.getStringExtra("sample_img");
            sampleWidth = intent.getFloatExtra("sample_width", 0);
            sampleHeight = intent.getFloatExtra("sample_height", 0);
            reEditId = intent.getIntExtra("re_edit_id", -1);
            cameFromMyDesign = intent.getBooleanExtra("is_come_from_my_design", false);

            // The division is float division. A 1080 by 1920 sample gives 0.5625, and a missing
            // height of 0 gives Infinity or NaN rather than an exception.
            frontCardView.setAspectRatio(sampleWidth/sampleHeight, sampleWidth, sampleHeight);

            // The share menu and the text share button are shown only when a re-edit id was
            // passed. Otherwise both are hidden.
            if (reEditId != -1) {
                if (shareMenu != null && textShareButton != null) {
                    shareMenu.setVisibility(View.VISIBLE);
                    textShareButton.setVisibility(View.VISIBLE);
                    try {
                        // The share menu wobbles forever (repeat -1) on re-edits to draw attention
                        // to sharing, until onDestroy stops it. Animation failures are ignored.
                        shareWobble = YoYo.with(Techniques.Wobble).duration(700L).repeat(-1).playOn(shareMenu.getMenuIconView());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (shareMenu != null && textShareButton != null) {
                    shareMenu.setVisibility(View.GONE);
                    textShareButton.setVisibility(View.GONE);
                }
            }
            // The design is parsed locally only for offline designs or re-edits. Gson returns null
            // for a null string, so a missing json_obj leaves designJson unset. For all other
            // designs it stays null until loadDesign's response reaches preloadDesignImages.
            if (offline == 1) {
                DesignJson parsed = getGson().fromJson(designJsonString, DesignJson.class);
                if (parsed != null) {
                    designJson = parsed;
                    designJson.toString();
                }
            }else {
                if (reEditId != -1) {
                    DesignJson parsed = getGson().fromJson(designJsonString, DesignJson.class);
                    if (parsed != null) {
                        designJson = parsed;
                        designJson.toString();
                    }
                }
            }
            // With a sample image URL the "not generated" placeholders are hidden and the image
            // loads into the front card at immediate priority. A null or empty URL shows the
            // placeholders instead.
            if(sampleImage!=null && !sampleImage.equals("")) {
                previewNotGenerateLayout.setVisibility(View.GONE);
                previewFailedIcon.setVisibility(View.GONE);
                previewFailedText.setVisibility(View.GONE);
                ImageLoader loader = imageLoader;
                ImageView target = frontCardImage;
                PreviewLoadCallback callback = new PreviewLoadCallback(this);
                Priority priority = Priority.IMMEDIATE;
                loader.loadImage(target, sampleImage, callback, priority);
            }else{
                previewNotGenerateLayout.setVisibility(View.VISIBLE);
                previewFailedIcon.setVisibility(View.VISIBLE);
                previewFailedText.setVisibility(View.VISIBLE);
            }
        }

        // Locally parsed designs need no network, so the overlay clears and editing unlocks at
        // once. If parsing gave null, the edit button keeps whatever state the layout gave it.
        if(offline==1){
            if(designJson!=null){
                if (progressBar != null && disableView != null && editButton != null) {
                    progressBar.setVisibility(View.GONE);
                    disableView.setVisibility(View.GONE);
                    editButton.setEnabled(true);
                }
            }
        }else{
            if(reEditId!=-1){
                if(designJson!=null){
                    if (progressBar != null && disableView != null && editButton != null) {
                        progressBar.setVisibility(View.GONE);
                        disableView.setVisibility(View.GONE);
                        editButton.setEnabled(true);
                    }
                }
            }else {
                // A server design starts locked: the spinner and the overlay show, the retry
                // button hides, and editing is disabled until preloading finishes.
                if (progressBar != null && disableView != null && retryLayout != null && editButton != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    disableView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                    editButton.setEnabled(false);
                }
                loadDesign(designId);
            }
        }
        // For a server-loaded design, designJson is still null here, so this block is skipped. A
        // preview flag of null counts the same as true and keeps the failure banner hidden.
        if (designJson != null) {
            if(designJson.getPreviewOriginal()!=null && !designJson.getPreviewOriginal()) {
                previewFailedLayout.setVisibility(View.VISIBLE);
            }else{
                previewFailedLayout.setVisibility(View.GONE);
            }
        }

        // shareUrl is computed only here. A design fetched later by loadDesign does not change it,
        // so for such designs it stays empty.
        shareUrl = (designJson != null && designJson.getSampleImg() != null && designJson.getSampleImg().length() > 0) ? designJson.getSampleImg() : "";

        // Listeners are attached only if every one of these views was found. A single missing view
        // leaves every button without a handler.
        if (editButton != null && closeButton != null && retryLayout != null && insta != null && whatsapp != null && share != null && facebook != null && textShareButton != null) {
            editButton.setOnClickListener(EditActivity.this);
            closeButton.setOnClickListener(EditActivity.this);
            retryLayout.setOnClickListener(EditActivity.this);
            insta.setOnClickListener(EditActivity.this);
            whatsapp.setOnClickListener(EditActivity.this);
            facebook.setOnClickListener(EditActivity.this);
            share.setOnClickListener(EditActivity.this);
            textShareButton.setOnClickListener(EditActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and each id gets its own case below.
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;

            // The share buttons differ only in the package name they pass to
            // ActivityUtils.shareImage. This one passes an empty string. An empty shareUrl shows
            // the same alert in every case.
            case R.id.btnShare:
                if (!shareUrl.isEmpty()) {
                    ActivityUtils.shareImage(this, shareUrl, "");
                } else {
                    showAlert("Share unavailable!", "Design preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                }
                break;

            case R.id.btnInsta:
                if (!shareUrl.isEmpty()) {
                    ActivityUtils.shareImage(this, shareUrl, "com.instagram.android");
                } else {
                    showAlert("Share unavailable!", "Design preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                }
                break;

            case R.id.btnFB:
                if (!shareUrl.isEmpty()) {
                    ActivityUtils.shareImage(this, shareUrl, "com.facebook.katana");
                } else {
                    showAlert("Share unavailable!", "Design preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                }
                break;

            case R.id.btnWP:
                if (!shareUrl.isEmpty()) {
                    ActivityUtils.shareImage(this, shareUrl, "com.whatsapp");
                } else {
                    showAlert("Share unavailable!", "Design preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                }
                break;

            case R.id.btnTextShare:
                // Text share acts only while the menu is closed, so a click on an open menu does
                // nothing.
                if (shareMenu != null && !shareMenu.isOpened()) {
                    if (!shareUrl.isEmpty()) {
                        // The guard above makes isOpened() false here, so this call always opens
                        // the menu before sharing.
                        shareMenu.toggle(!shareMenu.isOpened());
                        ActivityUtils.shareImage(this, shareUrl, "");
                    } else {
                        showAlert("Share unavailable!", "Design preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                    }
                }
                break;

            case R.id.btnReTry:
                // Retry puts back the locked state from onCreate and requests the same design id
                // again.
                if (progressBar != null && disableView != null && retryLayout != null && editButton != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    disableView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                    editButton.setEnabled(false);
                }
                loadDesign(designId);
                break;

            case R.id.btnEdit:
                if (designJson != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Image sticker: ").append(designJson.getImageStickerJson());
                    // Counts the non-null image stickers. A list made only of null entries gives 0
                    // and skips the permission check.
                    int count = 0;
                    if (designJson.getImageStickerJson() != null) {
                        for (ImageStickerItem stickerItem : designJson.getImageStickerJson()) {
                            if (stickerItem != null) {
                                count++;
                            }
                        }
                    }
                    // The permission check runs only for a fresh design (reEditId == -1) with at
                    // least one non-null image sticker. Re-edits and designs without image
                    // stickers (an empty or absent list) go straight to openEditor.
                    if (count > 0 && designJson.getImageStickerJson() != null && designJson.getImageStickerJson().size() > 0 && reEditId == -1) {
                        if (ActivityUtils.isActivityValid(EditActivity.this)) {
                            // Read storage is always requested. Write storage is added only below
                            // Android 10 (API 29).
                            ArrayList<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            // onSameThread has Dexter call the listeners on the thread that called
                            // check, here the main thread. The results go to
                            // StoragePermissionListener and PermissionErrorListener.
                            Dexter.withContext(EditActivity.this)
                                    .withPermissions(permissions)
                                    .withListener(new StoragePermissionListener(EditActivity.this))
                                    .withErrorListener(new PermissionErrorListener(EditActivity.this))
                                    .onSameThread()
                                    .check();
                        }
                    } else {
                        openEditor(designJson);
                    }
                }
                // Every edit click, even with no design loaded, disables the button for 1000 ms to
                // absorb repeat taps. The Runnable re-enables it only if the activity is still
                // valid and the view has not been cleared.
                editButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityValid(EditActivity.this)) {
                            if (editButton != null) {
                                editButton.setEnabled(true);
                            }
                        }
                    }
                }, 1000);
                break;
        }

    }

    public static boolean isActivityValid(EditActivity activity) {
        return ActivityUtils.isActivityValid(activity);
    }

    /**
     * Stores the design on the activity and queues its image URLs in this order: background, image
     * stickers, stickers, frame, sample image. For example, a background, two stickers and a
     * sample image give 4, and editing unlocks on the fourth successful load.
     */
    public static void preloadDesignImages(EditActivity activity, DesignJson designJson) {
        try {
            ArrayList<String> preloadImages = new ArrayList<>();
            preloadImages.clear();

            // Both fields are set before the null check. A null design therefore clears the
            // counter and designJson and returns, with the spinner and the locked button left in
            // place.
            activity.pendingImageCount = 0;
            activity.designJson = designJson;
            if (designJson == null) {
                return;
            }

            if (designJson.getBackgroundJson() != null && designJson.getBackgroundJson().getBackgroundImage() != null && !designJson.getBackgroundJson().getBackgroundImage().equals("")) {
                preloadImages.add(designJson.getBackgroundJson().getBackgroundImage());
            }
            if (designJson.getImageStickerJson() != null) {
                for (ImageStickerItem imageStickerItem : designJson.getImageStickerJson()) {
                    // Image sticker paths are queued as they are, without the empty check used for
                    // the other sources.
                    preloadImages.add(imageStickerItem.getImageStickerImage());
                }
            }
            if (designJson.getStickerJson() != null) {
                for (StickerItem stickerItem : designJson.getStickerJson()) {
                    // Both stickers and image stickers are dereferenced without a null check. A
                    // null entry throws, the catch below swallows it, and the remaining URLs are
                    // never queued. A sticker without an image path is skipped like an empty one.
                    if (stickerItem.getStickerImage() != null && !stickerItem.getStickerImage().equals("")) {
                        preloadImages.add(stickerItem.getStickerImage());
                    }
                }
            }
            if (designJson.getFrameJson() != null && designJson.getFrameJson().getFrameImage() != null && !designJson.getFrameJson().getFrameImage().equals("")) {
                preloadImages.add(designJson.getFrameJson().getFrameImage());
            }
            if (designJson.getSampleImg() != null && designJson.getSampleImg() != null && !designJson.getSampleImg().equals("")) {
                preloadImages.add(designJson.getSampleImg());
            }
            // The total is stored before any load starts, so a load that finishes early is
            // compared against the full count.
            activity.pendingImageCount = preloadImages.size();
            for (String url : preloadImages) {
                activity.loadImage(url);
            }
            // A design without any image has no load to wait for, so editing unlocks at once.
            if (activity.pendingImageCount == 0 && ActivityUtils.isActivityValid(activity) && activity.progressBar != null && activity.disableView != null && activity.editButton != null) {
                activity.progressBar.setVisibility(View.GONE);
                activity.disableView.setVisibility(View.GONE);
                activity.editButton.setEnabled(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the image loader for the bitmap at IMAGE_BASE_URL plus the given path. The target's
     * onResourceReady is empty, so the listener's callbacks are the only effect this call has
     * here.
     */
    public final void loadImage(final String url) {
        try {
            // onDestroy sets the loader to null, so a call that comes after it builds a new
            // loader.
            if (imageLoader == null) {
                imageLoader = new ImageLoader(this);
            }

            imageLoader.loadBitmap(null,
                    AppConstants.IMAGE_BASE_URL + url,
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Only successful loads are counted. The comparison is equality, so
                            // the editor unlocks on the exact load that brings the count up to the
                            // total.
                            loadedImageCount++;
                            // Unlock the editor once every image of the design is cached
                            if (pendingImageCount == loadedImageCount) {
                                if (ActivityUtils.isActivityValid(EditActivity.this)) {
                                    if (progressBar != null && disableView != null && editButton != null) {
                                        progressBar.setVisibility(View.GONE);
                                        disableView.setVisibility(View.GONE);
                                        editButton.setEnabled(true);
                                    }
                                }
                            }
                            // Returning false lets Glide go on and deliver the bitmap to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                            String url = AppConstants.IMAGE_BASE_URL;
                            if (ActivityUtils.isActivityValid(EditActivity.this)) {
                                if (progressBar != null && editButton != null) {
                                    progressBar.setVisibility(View.GONE);
                                    editButton.setEnabled(true);
                                }
                            }
                            return false;
                        }
                    },
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> cachedImage) {
                        }
                    }, Priority.IMMEDIATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void openEditor(DesignJson json) {
        if(json!=null) {
            // Width minus height decides the orientation: 1080x1920 gives -840 and thus 1,
            // 1920x1080 gives 840 and thus 0, and a square design gives 1. The result is compared
            // with AppConstants.PORTRAIT to pick the editor.
            int orientation = (json.getWidth() - json.getHeight()) <= 0 ? 1 : 0;
            if (orientation == AppConstants.PORTRAIT) {
                Intent intent = new Intent(EditActivity.this, EditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", orientation);
                bundle.putInt("re_edit_id", reEditId);
                bundle.putSerializable("json_obj", json);
                bundle.putBoolean("is_come_from_my_design", cameFromMyDesign);
                // The editors receive their extras nested inside a Bundle under "bundle", and the
                // design is passed as a Serializable. finish() then takes this screen off the back
                // stack.
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(EditActivity.this, LandScapEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", orientation);
                bundle.putInt("re_edit_id", reEditId);
                bundle.putSerializable("json_obj", json);
                bundle.putBoolean("is_come_from_my_design", cameFromMyDesign);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Asks for a session token with an empty JSON body and no headers. A failure shows its
     * message and the retry button, which loads the design again.
     */
    public final void fetchSessionAndLoad(final int designId) {
        try {
            String url = AppConstants.SESSION_TOKEN_URL;
            String jsonBody = "{}";
            ApiRequest<LoginResponse> request = new ApiRequest<>(Request.Method.POST, url, jsonBody, LoginResponse.class, null, new com.android.volley.Response.Listener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse response) {

                    // response.getResponse() is used without a null check. The catch block below
                    // covers only the request setup, not this callback.
                    String sessionToken = response.getResponse().getSessionToken();

                    // An empty token ends the flow here, with no error shown, and the spinner
                    // keeps running.
                    if (sessionToken != null && sessionToken.length() > 0) {
                        // The token is saved before loadDesign runs again, so that call finds it
                        // and sends the design request instead of another session request.
                        StringUtils.saveSessionToken(response, PurchaseManager.getInstance());
                        loadDesign(designId);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    if (EditActivity.this != null) {
                        String errorMessage = ErrorHandler.getErrorMessage(error, EditActivity.this);
                        // As for a failed design request: the message shows and retry replaces the spinner.
                        if (ActivityUtils.isActivityValid(EditActivity.this) && editButton != null && progressBar != null && retryLayout != null) {
                            Snackbar.make(editButton, errorMessage, Snackbar.LENGTH_LONG).show();
                            retryLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            });
            request.setShouldCache(false);
            // Volley's DefaultRetryPolicy(timeout, 1, 1f) makes one retry. The backoff multiplier
            // of 1 doubles the timeout, so a timeout T gives T for the first attempt and 2T for
            // the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1f));
            // The queue is looked up with the application context here, while loadDesign passes
            // the activity itself.
            VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().add(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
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
     * Sends a CatalogInfo that carries only the design id as a POST body, with the stored session
     * token as a Bearer header. A success passes the design to preloadDesignImages, and a failure
     * is handled by the error listener below.
     */
    public void loadDesign(final int designId) {
        try {
            PurchaseManager purchaseManager = PurchaseManager.getInstance();
            String sessionToken = purchaseManager.getSessionToken();
            // A null or empty token first runs fetchSessionAndLoad, which calls this method again
            // once a token has been saved.
            if (sessionToken == null || sessionToken.length() == 0) {
                fetchSessionAndLoad(designId);
                return;
            }
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setJsonId(designId);
            String json = getGson().toJson(catalogInfo, CatalogInfo.class);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + sessionToken);
            String url = AppConstants.DESIGN_JSON_URL;
            ApiRequest<DesignResponse> request = new ApiRequest<>(Request.Method.POST, url, json, DesignResponse.class, headers, new com.android.volley.Response.Listener<DesignResponse>() {
                @Override
                public void onResponse(DesignResponse response) {
                    if (EditActivity.this == null) return;

                    if (response.getData() != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Data:").append(response.getData());
                        stringBuilder.toString();
                        // The fetched design is marked as online (0) before it is stored and its
                        // images are queued.
                        response.getData().setIsOffline(0);
                        preloadDesignImages(EditActivity.this, response.getData());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (EditActivity.this == null) return;
                    if (error instanceof ApiError) {
                        ApiError apiError = (ApiError) error;
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("Status Code: ").append(apiError.getCode());
                        stringBuilder1.toString();
                        // Only 400 and 401 get special handling. Any other ApiError code goes
                        // straight to showing the retry button below.
                        switch (apiError.getCode()) {
                            case 400:
                                // Code 400 starts a new session fetch, which loads the design
                                // again once a token is saved.
                                retryFetchSession(EditActivity.this, designId);
                                break;
                            case 401:
                                // The error cause carries a new session token
                                String jwtError = apiError.getErrCause();
                                if (jwtError != null && !jwtError.isEmpty()) {
                                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                    // The token is written straight under the key "session_token".
                                    // commit() writes synchronously, so the store is done before
                                    // the request is sent again.
                                    purchaseManager.editor.putString("session_token", jwtError);
                                    purchaseManager.editor.commit();
                                    loadDesign(designId);
                                }
                        }
                    } else {
                        // Errors that are not an ApiError show a snackbar with the message from
                        // ErrorHandler and start no automatic retry.
                        String errorMessage = ErrorHandler.getErrorMessage(error, EditActivity.this);
                        if (editButton != null && ActivityUtils.isActivityValid(EditActivity.this)) {
                            Snackbar.make(editButton, errorMessage, Snackbar.LENGTH_LONG).show();
                        }
                    }
                    // The retry button shows for every failure, even after a 400 or 401 has
                    // already started a new request on its own.
                    if (ActivityUtils.isActivityValid(EditActivity.this)) {
                        if (progressBar != null && retryLayout != null) {
                            retryLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The API name and request body are recorded in the request's requestInfo map next to
            // the request itself.
            request.requestInfo.put("api_name", AppConstants.DESIGN_API_NAME);
            request.requestInfo.put("request_json", json);
            request.setShouldCache(false);
            // Caching is turned off, and any stored entry for this key is invalidated with
            // fullExpire false, which marks it as needing a refresh.
            VolleySingleton.getInstance(this).getRequestQueue().getCache().invalidate(request.getCacheKey(), false);
            request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1f));
            VolleySingleton.getInstance(this).getRequestQueue().add(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that forwards to fetchSessionAndLoad on the given activity.
     */
    public static void retryFetchSession(EditActivity activity, final int designId) {
        activity.fetchSessionAndLoad(designId);
    }

    /**
     * Shows a dialog with a single "Ok" button whose callback does nothing, so tapping it only
     * closes the dialog. Nothing shows if the activity is no longer valid, and exceptions are
     * printed and swallowed.
     */
    public final void showAlert(String title, String message) {
        try {
            ConfirmDialog confirmDialog = DialogFactory.newInstance(title, message, "Ok");
            confirmDialog.listener = new DialogCallback() {
                @Override
                public void onDialogClick(DialogInterface dialogInterface, int index, Object customData) {
                }
            };
            if (ActivityUtils.isActivityValid(EditActivity.this)) {
                Dialog dialog = confirmDialog.createDialog(EditActivity.this);
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button dialog that offers the app settings page, with clicks going to
     * SettingsDialogCallback. It is shown only while the activity is valid.
     */
    public static void showPermissionDialog(EditActivity activity) {
        String message = "This app needs permission to use this feature. You can grant them in app settings.";
        String positiveText = "GOTO SETTINGS";
        String negativeText = "Cancel";
        String title = "Need Permissions";
        ConfirmDialog confirmDialog = DialogFactory.newInstance(title, message, positiveText, negativeText);
        SettingsDialogCallback settingsDialogCallback = new SettingsDialogCallback(activity);
        confirmDialog.listener = settingsDialogCallback;
        if (ActivityUtils.isActivityValid(activity)) {
            Dialog androidDialog = confirmDialog.createDialog(activity);
            if (androidDialog != null) {
                androidDialog.show();
            }
        }
    }

    /**
     * Opens this app's details page in system settings, using a package URI built from the app's
     * own package name, with request code 123. onActivityResult here acts only on code 223.
     */
    public static void openAppSettings(EditActivity activity) {
        try {
            if (ActivityUtils.isActivityValid(activity)) {
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                settingsIntent.setData(uri);
                activity.startActivityForResult(settingsIntent, 123);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 223 that carries a DesignJson under "bg_image_res" opens
        // the matching editor with that design.
        if (requestCode == 223) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("bg_image_res")) {
                    openEditor((DesignJson) data.getSerializableExtra("bg_image_res"));
                }
            }
        }
    }

    /**
     * Detaches click listeners and clears most of the view and data references. Callbacks that
     * arrive later see null fields or an invalid activity and skip their UI work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
        if (retryLayout != null) {
            retryLayout.setOnClickListener(null);
            retryLayout = null;
        }
        if (textShareButton != null) {
            textShareButton.setOnClickListener(null);
            textShareButton = null;
        }
        if (editButton != null) {
            editButton.setOnClickListener(null);
            editButton = null;
        }
        if (frontCardView != null) {
            frontCardView = null;
        }
        if (previewFailedIcon != null) {
            previewFailedIcon = null;
        }
        if (previewNotGenerateLayout != null) {
            previewNotGenerateLayout = null;
        }
        if (previewFailedLayout != null) {
            previewFailedLayout = null;
        }
        if (previewFailedText != null){
            previewFailedText = null;
        }
        if (disableView != null) {
            disableView = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        // The wobble repeats forever, so it has to be stopped here explicitly.
        if (shareWobble != null) {
            shareWobble.stop();
            shareWobble = null;
        }
        if (shareMenu != null) {
            shareMenu = null;
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (shareUrl != null) {
            shareUrl = null;
        }
        if (designJsonString != null) {
            designJsonString = null;
        }
        if (designJsonString != null) {
            designJsonString = null;
        }
        if (designJson != null) {
            designJson = null;
        }
        // Removes the banner's child views before the container reference is dropped.
        if (bannerAdContainer != null){
            bannerAdContainer.removeAllViews();
            bannerAdContainer = null;
        }
    }

    /**
     * Hides the banner container if a purchase is reported. The check runs on each pause, so it
     * also covers a purchase made after onCreate loaded the ad.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdContainer != null) {
                    bannerAdContainer.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same purchase check on each resume, so a purchased user returning to this screen
     * sees no banner.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdContainer != null) {
                    bannerAdContainer.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
