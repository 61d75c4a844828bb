/*
 * Shows a saved image with buttons to share, print, delete, rate and leave, and shows banner,
 * interstitial and in-house ads to users who have not purchased. The image path and orientation
 * come from the "img_path" and "orientation" extras. Leaving buttons set exitAction and call
 * exitWithAction. That method either navigates at once for purchasers or shows an interstitial,
 * whose onAdClosed or notLoadedYetGoAhead callback later calls navigateAfterAction. The AdManager
 * singleton's timer follows this activity's lifecycle: it is paused in onPause, resumed in
 * onResume and cancelled in onDestroy.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityUtils;
import unnamed.AdManager;
import unnamed.AdsManager;
import unnamed.ConfirmDialog;
import androidx.core.content.ContextCompat;
import unnamed.DeferredLoadRunnable;
import unnamed.DeleteConfirmListener;
import unnamed.DialogFactory;
import unnamed.FeedbackDialog;
import unnamed.FeedbackEmailListener;
import unnamed.FilePathUtils;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.InHouseAdAdapter;
import unnamed.InterstitialAdHandler;
import com.bumptech.glide.Priority;
import unnamed.PrintListener;
import unnamed.PurchaseManager;
import unnamed.ShareImgListener;
import androidx.core.view.ViewCompat;

public class ShareImgActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHandler.AdCallback {
    public ImageView backImage;
    public ImageView homeImage;
    public ImageView rateImage;
    public ImageView printImage;
    public ImageView templateImage, instaImage, whatsAppImage, messengerImage, facebookImage, emailImage, shareImage, rateUsImage, deleteImage;
    public ProgressBar loadingBar;
    public TextView loadingText;
    public ImageLoader imageLoader;
    public ProgressDialog progressDialog;
    public LinearLayout adLayout;
    public RecyclerView adRecyclerView;
    public FrameLayout bannerAdContainer;
    /**
     * Read from the intent with a default of 1 and forwarded to FullScreenActivity for the
     * preview. It is reset to 0 in onDestroy.
     */
    public int orientation;
    public String imgPath = null;
    // 1 = home, 2 = back, 3 = full screen preview
    public int exitAction = 0;
    public static String logTag = ShareImgActivity.class.getSimpleName();
    /**
     * Set when the preview load starts, and while it stays true each onResume posts a
     * DeferredLoadRunnable. Within this class, only onDestroy sets it back to false.
     */
    public boolean imageLoading = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(getApplicationContext());
        setContentView(R.layout.activity_share_new);
        backImage = findViewById(R.id.btnBack);
        homeImage = findViewById(R.id.btnHome);
        rateImage = findViewById(R.id.btnRate);
        loadingBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.txtLoading);
        templateImage = findViewById(R.id.templateView);
        emailImage = findViewById(R.id.btnEmail);
        messengerImage = findViewById(R.id.btnMessenger);
        facebookImage = findViewById(R.id.btnFB);
        whatsAppImage = findViewById(R.id.btnWP);
        instaImage = findViewById(R.id.btnInsta);
        printImage = findViewById(R.id.btnPrint);
        shareImage = findViewById(R.id.btnShare);
        rateUsImage = findViewById(R.id.btnRateUs);
        deleteImage = findViewById(R.id.btnDel);
        adLayout = findViewById(R.id.layAdvertise);
        adRecyclerView = findViewById(R.id.listAllAd);
        imgPath = getIntent().getStringExtra("img_path");
        orientation = getIntent().getIntExtra("orientation", 1);

        final String loadPath = imgPath;

        if (null != templateImage) {
            if (loadPath != null) {
                // Marked before the request is made, so an onResume that arrives before the load
                // finishes will post a deferred load.
                imageLoading = true;
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                String toLoad = loadPath.startsWith("content://") ? loadPath : FilePathUtils.toFileUri(loadPath);
                // Loaded at IMMEDIATE priority, with an ImageLoadCallback that is given this
                // activity.
                imageLoader.loadImage(templateImage, toLoad, new ImageLoadCallback(this), Priority.IMMEDIATE);
            } else {
                // Without a path no load starts, imageLoading stays false, and a drawable
                // placeholder is shown instead.
                templateImage.setImageResource(R.drawable.app_img_loader);
            }
        }

        adRecyclerView.setLayoutManager(new LinearLayoutManager(ShareImgActivity.this));
        // Turns off nested scrolling so the ad list scrolls with the surrounding layout rather
        // than on its own.
        ViewCompat.setNestedScrollingEnabled(adRecyclerView, false);

        bannerAdContainer = findViewById(R.id.bannerAdView);

        // Purchasers get no banner and no interstitial request. Asking for the SAVE interstitial
        // here lets it load while the user is still on this screen.
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (null != bannerAdContainer) {
                if (ActivityUtils.isActivityValid(ShareImgActivity.this)) {
                    AdManager.getInstance().loadAdaptiveBannerAd(bannerAdContainer, ShareImgActivity.this, true, AdManager.BannerPosition.TOP, null);
                }
            }
            if (null != AdManager.getInstance()) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.SAVE);
            }
        }

        backImage.setOnClickListener(this);
        homeImage.setOnClickListener(this);
        rateImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        rateUsImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        printImage.setOnClickListener(this);
        instaImage.setOnClickListener(this);
        whatsAppImage.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
        messengerImage.setOnClickListener(this);
        emailImage.setOnClickListener(this);
        templateImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The preview, back and home taps only record the exit action and
        // leave the actual navigation to exitWithAction, which may first show an interstitial.
        switch (v.getId()) {
            case R.id.templateView:
                exitAction = 3;
                exitWithAction();
                break;
            case R.id.btnBack:
                exitAction = 2;
                exitWithAction();
                break;
            case R.id.btnHome:
                exitAction = 1;
                exitWithAction();
                break;
            case R.id.btnRate:
                // Any failure while building or showing the feedback dialog is printed and
                // swallowed, so the tap cannot crash the screen. This copy offers a Later button,
                // unlike the one built in onResume.
                try {
                    if (ActivityUtils.isActivityValid(ShareImgActivity.this)) {
                        FeedbackDialog.FeedbackBuilder feedbackBuilder = new FeedbackDialog.FeedbackBuilder(ShareImgActivity.this);
                        feedbackBuilder.logo = ContextCompat.getDrawable(ShareImgActivity.this, R.drawable.edited_logo);
                        feedbackBuilder.title = getString(R.string.app_name);
                        feedbackBuilder.showCloseButton = false;
                        feedbackBuilder.showLaterButton = true;
                        feedbackBuilder.storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                        feedbackBuilder.submitListener = new FeedbackEmailListener(ShareImgActivity.this);
                        FeedbackDialog feedbackDialog = feedbackBuilder.build();
                        feedbackDialog.show(FeedbackDialog.AnimationType.LOTTIE);

                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case R.id.btnRateUs:
                final String packageName = getPackageName();
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    ActivityUtils.openUrl(ShareImgActivity.this, "http://play.google.com/store/apps/details?id=" + packageName);
                }
                break;
            case R.id.btnShare:
                // An empty package name is passed here, while the three buttons at the end of the
                // switch each pass a specific app package.
                ActivityUtils.shareImage(ShareImgActivity.this,imgPath, "");
                break;
            case R.id.btnPrint:
                // onDestroy sets imageLoader to null, so it is rebuilt here before use.
                if (null == imageLoader) {
                    imageLoader = new ImageLoader(this);
                }
                // Nothing happens for a null or empty path. Otherwise the image is loaded as a
                // bitmap and handed to a ShareImgListener and a PrintListener, both given this
                // activity.
                if (imgPath != null && !imgPath.isEmpty()) {
                    String path =imgPath.startsWith("content://") ? imgPath : FilePathUtils.toFileUri(imgPath);
                    imageLoader.loadBitmap(null,path, new ShareImgListener(ShareImgActivity.this), new PrintListener(ShareImgActivity.this), Priority.IMMEDIATE);
                }
                break;
            case R.id.btnDel:
                try {
                    // The confirm dialog takes its title, message, positive and negative texts
                    // from resources. DeleteConfirmListener is attached before the Dialog is
                    // created, and a null Dialog is simply not shown.
                    ConfirmDialog confirmDialog = DialogFactory.newInstance(getString(R.string.dialog_confirm), getString(R.string.del_dialog), getString(R.string.delete), getString(R.string.no));
                    confirmDialog.listener = new DeleteConfirmListener(ShareImgActivity.this);
                    Dialog dialog = confirmDialog.createDialog(ShareImgActivity.this);

                    if (dialog != null) {
                        dialog.show();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case R.id.btnInsta:
                ActivityUtils.shareImage(this,imgPath,"com.instagram.android");
                break;
            case R.id.btnWP:
                ActivityUtils.shareImage(this,imgPath,"com.whatsapp");
                break;
            case R.id.btnFB:
                ActivityUtils.shareImage(this,imgPath,"com.facebook.katana");
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // Part of InterstitialAdHandler.AdCallback. The dialog is built once, non-cancelable and
        // indeterminate, and reused afterwards: if it is already showing only the message is
        // reset, otherwise it is shown again. Nothing happens when the activity is no longer
        // valid, and any error is printed and swallowed.
        try {
            if (ActivityUtils.isActivityValid(ShareImgActivity.this)) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ShareImgActivity.this, R.style.RoundedProgressDialog);
                    progressDialog.setMessage(getString(R.string.loading_ad));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.loading_ad));
                    } else {
                        if (!progressDialog.isShowing()) {
                            progressDialog.setMessage(getString(R.string.loading_ad));
                            progressDialog.show();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses the dialog but keeps the instance, so the next showProgressDialog call shows
        // the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads exitAction, so that field must be set first. Purchasers navigate straight away. Others
     * get the SAVE interstitial, flagged as a save only for the preview tap (exitAction 3), with
     * this activity as both host and AdCallback. Navigation then waits for onAdClosed or
     * notLoadedYetGoAhead. If the activity is no longer valid, no ad is requested and nothing
     * navigates.
     */
    public final void exitWithAction() {
        if (PurchaseManager.getInstance().isPurchased()) {
            navigateAfterAction();
        } else {
            boolean isSave = false;
            if (exitAction == 3) {
                isSave = true;
            }
            if (ActivityUtils.isActivityValid(this)) {
                AdManager.getInstance().showInterstitialAd(this, this, InterstitialAdHandler.AdPlacement.SAVE, isSave);
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The preview's pending load is cleared through imageLoader, which must happen before
        // imageLoader is set to null further down.
        if (null != templateImage) {
            templateImage.setOnClickListener(null);
            imageLoader.clear(templateImage);
        }

        // Each view below has its click listener removed and its field set to null.
        if (null != shareImage) {
            shareImage.setOnClickListener(null);
            shareImage = null;
        }
        if (null != deleteImage) {
            deleteImage.setOnClickListener(null);
            deleteImage = null;
        }

        if (null != rateUsImage) {
            rateUsImage.setOnClickListener(null);
            rateUsImage = null;
        }

        if (null != backImage) {
            backImage.setOnClickListener(null);
            backImage = null;
        }

        if (null != homeImage) {
            homeImage.setOnClickListener(null);
            homeImage = null;
        }

        if (null != rateImage) {
            rateImage.setOnClickListener(null);
            rateImage = null;
        }

        if (null != printImage) {
            printImage.setOnClickListener(null);
            printImage = null;
        }

        if (null != instaImage) {
            instaImage.setOnClickListener(null);
            instaImage = null;
        }

        if (null != whatsAppImage) {
            whatsAppImage.setOnClickListener(null);
            whatsAppImage = null;
        }

        if (null != facebookImage) {
            facebookImage.setOnClickListener(null);
            facebookImage = null;
        }

        if (null != messengerImage) {
            messengerImage.setOnClickListener(null);
            messengerImage = null;
        }

        if (null != emailImage) {
            emailImage.setOnClickListener(null);
            emailImage = null;
        }

        if (null != loadingBar) {
            loadingBar = null;
        }

        if (null != loadingText) {
            loadingText = null;
        }

        if (null != adLayout) {
            // The ad container's children are removed and the ad list loses its adapter before
            // both references are dropped.
            adLayout.removeAllViews();
            adLayout = null;
        }

        if (null != adRecyclerView) {
            adRecyclerView.setAdapter(null);
            adRecyclerView = null;
        }

        if (null != imageLoader) {
            imageLoader = null;
        }

        if (null != logTag) {
            logTag = null;
        }

        if (null != imgPath) {
            imgPath = null;
        }

        if (orientation != 0) {
            orientation = 0;
        }

        // Cancels the shared AdManager's interstitial timer, which also affects any other screen using it.
        if (null != AdManager.getInstance()) {
            AdManager.getInstance().cancelTimer();
        }

        if (imageLoading) {
            imageLoading = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resumeTimer in onResume on the same AdManager singleton.
        if (null != AdManager.getInstance()) {
            AdManager.getInstance().pauseTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != AdManager.getInstance()) {
            AdManager.getInstance().resumeTimer();
        }
        // While imageLoading is still true, a DeferredLoadRunnable is posted to a Handler on the
        // main thread, so it runs after onResume returns.
        if (imageLoading) {
            new Handler().post(new DeferredLoadRunnable(this));
        }
        // The rating dialog is built on every resume, without a Later button.
        try {
            if (ActivityUtils.isActivityValid(ShareImgActivity.this)) {
                FeedbackDialog.FeedbackBuilder feedbackBuilder = new FeedbackDialog.FeedbackBuilder(ShareImgActivity.this);
                feedbackBuilder.logo = ContextCompat.getDrawable(ShareImgActivity.this, R.drawable.edited_logo);
                feedbackBuilder.title = getString(R.string.app_name);
                feedbackBuilder.showCloseButton = false;
                feedbackBuilder.showLaterButton = false;
                feedbackBuilder.storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                feedbackBuilder.submitListener = new FeedbackEmailListener(ShareImgActivity.this);
                FeedbackDialog feedbackDialog = feedbackBuilder.build();
                feedbackDialog.show(FeedbackDialog.AnimationType.LOTTIE);

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (!PurchaseManager.getInstance().isPurchased()) {
            // Copies the ads from AdsManager before shuffling, so only this copy is reordered and
            // each resume can show a new order. The adapter reuses this screen's imageLoader.
            ArrayList adsToShow = new ArrayList<>(AdsManager.getInstance().getAds());
            if (adsToShow.size() > 0) {
                Collections.shuffle(adsToShow);
                InHouseAdAdapter adAdapter = new InHouseAdAdapter(ShareImgActivity.this, adsToShow, imageLoader);
                adRecyclerView.setAdapter(adAdapter);
            } else {
                if (null != adLayout) {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (null != adLayout) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts on exitAction. 1 opens NEWBusinessCardMainActivity with NEW_TASK and CLEAR_TOP, which
     * finishes activities above an existing instance of it, and passes showDialog 1. 3 opens
     * FullScreenActivity with the orientation and path while leaving this screen in place. 2
     * finishes. 0 or any other value does nothing.
     */
    public void navigateAfterAction() {
        switch (exitAction) {
            case 1:
                Intent homeIntent = new Intent(this, NEWBusinessCardMainActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("showDialog", 1);
                startActivity(homeIntent);
                break;
            case 3:
                Intent fullScreenIntent = new Intent(this, FullScreenActivity.class);
                fullScreenIntent.putExtra("orientation", orientation);
                fullScreenIntent.putExtra("img_path", imgPath);
                startActivity(fullScreenIntent);
                break;
            case 2:
                finish();
                break;
        }
    }

    /**
     * Does nothing, so a failed ad load alone triggers no navigation.
     */
    @Override
    public void onAdFailedToLoad() {
    }

    /**
     * Navigation resumes here once the interstitial is dismissed; notLoadedYetGoAhead does the
     * same when no ad is ready.
     */
    @Override
    public void onAdClosed() {
        navigateAfterAction();
    }

    @Override
    public void notLoadedYetGoAhead() {
        navigateAfterAction();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The runnable then runs on that thread's next loop pass.
     */
    public static void postDeferredLoad(final ShareImgActivity activity) {
        new Handler().post(new DeferredLoadRunnable(activity));
    }
}
