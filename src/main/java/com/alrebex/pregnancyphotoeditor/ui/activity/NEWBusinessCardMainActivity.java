/*
 * Runs the home screen. onCreate reads product ids and purchase types from resources, builds the
 * ad pager, shows the first tab, starts the billing check and may prompt to reopen the last
 * design. Tabs swap a fragment in layoutMainContent, and the other buttons open pages of
 * BaseFragmentActivity or the guide and tutorial screens. Opening a template goes through the
 * interstitial: the static pendingAction holds the step to run, and runPendingAction performs it
 * once the ad closes, cannot show, or is skipped for buyers. The static purchase helpers store the
 * store's purchase as JSON in PurchaseManager, and makeChanges later reads it back to expire
 * subscriptions.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrebex.pregnancyphotoeditor.R;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActivityUtils;
import unnamed.AdManager;
import unnamed.AdPagerAdapter;
import unnamed.AdsManager;
import unnamed.AppConstants;
import unnamed.NewBusinessCardAutoScrollTask;
import unnamed.BillingClientController;
import unnamed.BusinessCardBillingListener;
import unnamed.MainPriceChangeFlowListener;
import unnamed.ReEditDAO;
import unnamed.ConfirmDialog;
import unnamed.ContentChecker;
import unnamed.DesignJson;
import unnamed.DialogCallback;
import unnamed.DialogFactory;
import unnamed.FeaturedCardFragment;
import unnamed.ImageLoader;
import unnamed.InterstitialAdHandler;
import unnamed.MyDesignImageListFragment;
import unnamed.NativeAd;
import unnamed.PurchaseManager;
import unnamed.ReEditConfirmListener;
import unnamed.SampleImageListFragment;
import unnamed.StickerCatalogFragment;

/**
 * Main screen: the in-house ad pager, the tabs (templates, samples, stickers, my designs), shortcuts
 * to the host pages, the "continue last edit?" prompt and the purchase check at start.
 */
public class NEWBusinessCardMainActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHandler.AdCallback {

    /**
     * Goes into billingErrorInfo, which becomes the app name followed by this tag in parentheses.
     */
    public static String activityTag = "NEWBusinessCardMainActivity";
    /**
     * What to do after the interstitial closes; 5 opens the template chosen in the templates list.
     */
    public static int pendingAction = 0;

    /**
     * The ad pager and its rotation state; setupAdvertisePager fills them in onCreate.
     */
    public ViewPager advertisePager;
    public Handler handler;
    /**
     * Set only when the pager has ads. onResume, onPause and onDestroy check it for null before
     * they post or remove it.
     */
    public NewBusinessCardAutoScrollTask autoScrollTask;
    public int selectedIndex = 0;
    public ImageLoader imageLoader;

    /**
     * The design offered by the re-edit prompt. showLastEditDialog resets it to null before each
     * search.
     */
    public DesignJson lastEditedItem;
    public ContentChecker contentChecker;
    public ReEditDAO reEditDAO;
    /**
     * Created lazily; read it through getGson so it is never null.
     */
    public Gson gson;

    /**
     * Created in onCreate. The price change dialog checks it for null before it starts the store
     * flow.
     */
    public BillingClientController billingController;
    public String appName = "";
    public String billingErrorInfo = "";
    /**
     * Filled from string resources in onCreate. getPurchaseId maps plans 1, 2 and 3 to the last
     * three ids.
     */
    public String adFreeProductId = "", monthlyProductId = "", sixMonthlyProductId = "", twelveMonthlyProductId = "";
    /**
     * applicationPurchaseType is compared with the other three by isInAppOnly, isSubscriptionOnly
     * and isInAppAndSubscription.
     */
    public String inAppType = "", subsType = "", bothType = "", applicationPurchaseType = "";
    /**
     * Set by savePurchaseDetail to inAppType or subsType, depending on the kind of purchase.
     */
    public String selectedPurchaseType = "";
    /**
     * Saved under "selected_tab" in onSaveInstanceState and read back in onCreate.
     */
    public int selectedTab = 0;
    public Button btnTemplates, btnSamples, btnStickers, btnMyDesign;
    /**
     * Created on the first showProgressDialog call and reused for every later ad load.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }

        appName = getString(R.string.app_name);
        // For example, an app named "Editor" gets "Editor (NEWBusinessCardMainActivity)".
        billingErrorInfo = appName + " (" + activityTag + ")";
        adFreeProductId = getString(R.string.PURCHASE_ID_AD_FREE);
        monthlyProductId = getString(R.string.MONTHLY_PURCHASE_ID);
        sixMonthlyProductId = getString(R.string.SIX_MONTHLY_PURCHASE_ID);
        twelveMonthlyProductId = getString(R.string.TWELVE_MONTHLY_PURCHASE_ID);
        inAppType = getString(R.string.INAPP);
        subsType = getString(R.string.SUBS);
        bothType = getString(R.string.BOTH);
        applicationPurchaseType = getString(R.string.APPLICATION_PURCHASE_TYPE);

        // Created on the main thread in onCreate, so the auto-scroll task runs on the UI thread.
        handler = new Handler();
        imageLoader = new ImageLoader(getApplicationContext());
        contentChecker = new ContentChecker(this);
        reEditDAO = new ReEditDAO(this);

        // The pager must be found before setupAdvertisePager runs, because that method sets its
        // adapter and visibility.
        advertisePager = findViewById(R.id.advertisePager);
        btnTemplates = findViewById(R.id.btnTemplates);
        btnSamples = findViewById(R.id.btnSamples);
        btnStickers = findViewById(R.id.btnStickers);
        btnMyDesign = findViewById(R.id.btnMyDesign);
        btnTemplates.setOnClickListener(this);
        btnSamples.setOnClickListener(this);
        btnStickers.setOnClickListener(this);
        btnMyDesign.setOnClickListener(this);
        findViewById(R.id.btnCustomSize).setOnClickListener(this);
        findViewById(R.id.btnDrafts).setOnClickListener(this);
        findViewById(R.id.btnPro).setOnClickListener(this);
        findViewById(R.id.btnGuide).setOnClickListener(this);
        findViewById(R.id.btnTutorial).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);

        setupAdvertisePager();

        // On a fresh start the first tab is built. After recreation the fragment manager restores
        // the shown fragment itself, so only the tab index is read back.
        if (savedInstanceState == null) {
            showTab(0);
        } else {
            selectedTab = savedInstanceState.getInt("selected_tab", 0);
        }

        // The stored purchase is checked against the store on every start.
        billingController = new BillingClientController(false, this, getString(R.string.PaymentKey), new BusinessCardBillingListener(this));

        // Runs on every onCreate, recreation included, so the prompt can appear again after a
        // rotation.
        showLastEditDialog();
    }

    /**
     * Fills the pager with the in-house ads; with none (or for buyers) the pager stays hidden.
     */
    public final void setupAdvertisePager() {
        ArrayList<NativeAd> ads = new ArrayList<>();
        // Buyers get an empty list, so the pager is hidden for them.
        if (!PurchaseManager.getInstance().isPurchased()) {
            ads.addAll(AdsManager.getInstance().getAds());
        }
        if (ads.size() > 0) {
            advertisePager.setAdapter(new AdPagerAdapter(this, ads, imageLoader));
            advertisePager.setVisibility(View.VISIBLE);
            // Only created when there are ads. With no task, the lifecycle methods post nothing.
            autoScrollTask = new NewBusinessCardAutoScrollTask(this);
        } else {
            advertisePager.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 0 shows the featured templates, tab 1 the sample images, tab 2 the sticker collections
     * (a sticker picked there starts a new design), tab 3 the saved designs.
     */
    public final void showTab(int tab) {
        selectedTab = tab;
        Fragment fragment;
        Bundle args = new Bundle();
        if (tab == 3) {
            fragment = new MyDesignImageListFragment();
        } else if (tab == 2) {
            fragment = new StickerCatalogFragment();
        } else if (tab == 1) {
            fragment = new SampleImageListFragment();
            // parseInt throws NumberFormatException if the resource is not a whole number.
            args.putInt("catalog_id", Integer.parseInt(getString(R.string.catalog_id_for_template)));
        } else {
            fragment = new FeaturedCardFragment();
            args.putInt("is_which_tab", 1);
            args.putInt("orientation", AppConstants.DEFAULT_ORIENTATION);
        }
        fragment.setArguments(args);
        // The class-name tag lets runPendingAction find FeaturedCardFragment later, so that lookup
        // only succeeds while tab 0 is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutMainContent, fragment, fragment.getClass().getName())
                .commit();
        // Exactly one of the four buttons is marked selected. For a tab number outside 0 to 3, the
        // featured fragment is shown but no button is selected.
        btnTemplates.setSelected(tab == 0);
        btnSamples.setSelected(tab == 1);
        btnStickers.setSelected(tab == 2);
        btnMyDesign.setSelected(tab == 3);
    }

    /**
     * Offers to continue the last design that was left with its "show last edit" flag set.
     */
    public final void showLastEditDialog() {
        // Reset first, so a design found on an earlier call is not offered again once its flag is
        // gone.
        lastEditedItem = null;
        ArrayList<DesignJson> designs = reEditDAO.getAll();
        if (designs != null) {
            // The loop does not stop at the first match, so the last flagged design wins. With
            // flags on entries 2 and 5, entry 5 is offered.
            for (DesignJson design : designs) {
                if (design != null && design.getShowLastEditDialog()) {
                    lastEditedItem = design;
                }
            }
        }
        if (lastEditedItem == null) {
            return;
        }
        ConfirmDialog dialog = DialogFactory.newInstance(getString(R.string.main_re_edit_title),
                getString(R.string.main_re_edit_msg), getString(R.string.main_re_edit_yes), getString(R.string.main_re_edit_no));
        dialog.listener = new ReEditConfirmListener(this);
        // The dialog is only built for a valid activity, and createDialog may return null, so both
        // are checked before show.
        if (ActivityUtils.isActivityValid(this)) {
            Dialog d = dialog.createDialog(this);
            if (d != null) {
                d.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four tab buttons swap fragments in place. Custom size, drafts, pro and privacy open
        // BaseFragmentActivity pages 10, 9, 3 and 7, and the tutorial opens page 5 of
        // BaseFragmentTutorialVideoActivity.
        int id = v.getId();
        if (id == R.id.btnTemplates) {
            showTab(0);
        } else if (id == R.id.btnSamples) {
            showTab(1);
        } else if (id == R.id.btnStickers) {
            showTab(2);
        } else if (id == R.id.btnMyDesign) {
            showTab(3);
        } else if (id == R.id.btnCustomSize) {
            openPage(10);
        } else if (id == R.id.btnDrafts) {
            openPage(9);
        } else if (id == R.id.btnPro) {
            openPage(3);
        } else if (id == R.id.btnPrivacy) {
            openPage(7);
        } else if (id == R.id.btnGuide) {
            startActivity(new Intent(this, UserGuideActivity.class));
        } else if (id == R.id.btnTutorial) {
            Intent intent = new Intent(this, BaseFragmentTutorialVideoActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 5);
            startActivity(intent);
        }
    }

    public final void openPage(int index) {
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", index);
        startActivity(intent);
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Plans 1, 2 and 3 are the monthly, six-month and twelve-month ids. Any other plan gives "",
     * which makeChanges never matches because it clears empty skus first.
     */
    public final String getPurchaseId(int plan) {
        switch (plan) {
            case 1:
                return monthlyProductId;
            case 2:
                return sixMonthlyProductId;
            case 3:
                return twelveMonthlyProductId;
            default:
                return "";
        }
    }

    /**
     * Each of these three checks is a plain string equality against the configured purchase type.
     */
    public final boolean isInAppOnly() {
        return applicationPurchaseType.equals(inAppType);
    }

    public final boolean isSubscriptionOnly() {
        return applicationPurchaseType.equals(subsType);
    }

    public final boolean isInAppAndSubscription() {
        return applicationPurchaseType.equals(bothType);
    }

    /**
     * A chosen template is opened after the interstitial; buyers see no ad.
     */
    public final void startPurchaseFlow() {
        // Buyers skip the ad and go straight to the pending action.
        if (PurchaseManager.getInstance().isPurchased()) {
            runPendingAction();
        } else if (ActivityUtils.isActivityValid(this)) {
            // This activity is both the host and the callback. The chosen template opens from
            // onAdClosed, or from notLoadedYetGoAhead when no ad is ready.
            AdManager.getInstance().showInterstitialAd(this, this, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
        }
    }

    public final void runPendingAction() {
        // The action is read and reset before it runs, so a second callback finds 0 and does
        // nothing.
        int action = pendingAction;
        pendingAction = 0;
        if (action == 5) {
            // The template opens only while the featured fragment is attached and has a current
            // item; otherwise the action is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
            if (fragment instanceof FeaturedCardFragment && ((FeaturedCardFragment) fragment).currentItem != null) {
                openTemplate(((FeaturedCardFragment) fragment).currentItem);
            }
        }
    }

    /**
     * Offline designs travel as full JSON; catalog templates by their json id.
     */
    public final void openTemplate(DesignJson design) {
        // A null isOffline counts as online. Offline designs send their full JSON, a json id of 0
        // and their re-edit id (or -1). Online designs send an empty JSON string, their json id
        // (or 0) and a re-edit id of -1.
        if (design.getIsOffline() != null && design.getIsOffline() == 1) {
            openEditActivity(1, 0, getGson().toJson(design, DesignJson.class), design.getSampleImg(), design.getWidth(), design.getHeight(),
                    design.getReEdit_Id() != null ? design.getReEdit_Id() : -1);
        } else {
            openEditActivity(0, design.getJsonId() != null ? design.getJsonId() : 0, "", design.getSampleImg(), design.getWidth(), design.getHeight(), -1);
        }
    }

    /**
     * Every value travels as an intent extra under a fixed key, and the orientation is always the
     * app default.
     */
    public final void openEditActivity(int isOffline, int jsonId, String json, String sampleImg, float width, float height, int reEditId) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("orientation", AppConstants.DEFAULT_ORIENTATION);
        intent.putExtra("json_obj", json);
        intent.putExtra("is_offline", isOffline);
        intent.putExtra("json_id", jsonId);
        intent.putExtra("sample_img", sampleImg);
        intent.putExtra("sample_width", width);
        intent.putExtra("sample_height", height);
        intent.putExtra("re_edit_id", reEditId);
        startActivity(intent);
    }

    // region purchases

    public static void showSnackbar(NEWBusinessCardMainActivity activity, String message) {
        // A null message or a finished activity is dropped without showing anything.
        if (message == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // The snackbar is anchored to the tab content container.
        Snackbar.make(activity.findViewById(R.id.layoutMainContent), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The price of the owned plan went up: after OK the store's price change confirmation opens,
     * and MainPriceChangeFlowListener keeps the new plan details once it is answered.
     */
    public static void showPriceChangeDialog(final NEWBusinessCardMainActivity activity, final SkuDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        // A single OK button. Dismissing the dialog any other way starts no price change flow.
        ConfirmDialog dialog = DialogFactory.newInstance(activity.getString(R.string.price_change_dialog_title),
                activity.getString(R.string.price_change_dialog_msg), "OK");
        dialog.listener = new DialogCallback() {
            @Override
            public void onDialogClick(DialogInterface d, int which, Object data) {
                // Only the positive button starts the store flow, and only while a billing
                // controller exists.
                if (which == DialogInterface.BUTTON_POSITIVE && activity.billingController != null) {
                    PriceChangeFlowParams params = new PriceChangeFlowParams();
                    params.skuDetails = skuDetails;
                    activity.billingController.launchPriceChangeFlow(activity, params, new MainPriceChangeFlowListener(activity, skuDetails));
                }
            }
        };
        if (ActivityUtils.isActivityValid(activity)) {
            Dialog d = dialog.createDialog(activity);
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * Keeps the store's purchase as the current purchase detail.
     */
    public static void handlePurchaseResult(NEWBusinessCardMainActivity activity, Purchase purchase) {
        // The stored value is the Gson JSON of the Purchase, which makeChanges parses back.
        PurchaseManager.getInstance().setPurchasedDetail(activity.getGson().toJson(purchase));
    }

    public static void savePurchaseDetail(NEWBusinessCardMainActivity activity, Purchase purchase, boolean isInApp) {
        // The purchase type is recorded before the matching enable method runs.
        activity.selectedPurchaseType = isInApp ? activity.inAppType : activity.subsType;
        if (isInApp) {
            activity.enablePro();
        } else {
            activity.enableProAgain();
        }
    }

    /**
     * The store returned no purchase: a stored subscription is kept only while its period lasts.
     */
    public static void onPurchaseInvalid(NEWBusinessCardMainActivity activity) {
        makeChanges(activity);
    }

    /**
     * Checks the stored subscription against its period (1, 6 or 12 months from the purchase
     * time) and clears it once the period is over or the detail is missing.
     */
    public static void makeChanges(NEWBusinessCardMainActivity activity) {
        PurchaseManager manager = PurchaseManager.getInstance();
        // When nothing is marked purchased, there is nothing to expire.
        if (!manager.isPurchased()) {
            return;
        }
        String detail = manager.getPurchasedDetail();
        // A purchase flag without a stored detail cannot be checked, so it is cleared.
        if (detail == null || detail.isEmpty()) {
            activity.clearPurchase();
            return;
        }
        // Gson rebuilds the Purchase from the string that handlePurchaseResult stored.
        Purchase purchase = activity.getGson().fromJson(detail, Purchase.class);
        String sku = purchase != null && purchase.getSku() != null ? purchase.getSku() : "";
        long purchaseTime = purchase != null ? purchase.getPurchaseTime() : 0L;
        // A missing sku or a purchase time of 0 cannot be dated, so the purchase is cleared.
        if (sku.isEmpty() || purchaseTime == 0L) {
            activity.clearPurchase();
            return;
        }
        // An sku that matches none of the three plans, such as the ad-free product, leaves months
        // at 0 and the purchase is kept without expiry.
        int months = 0;
        if (activity.getPurchaseId(1).equals(sku)) {
            months = 1;
        } else if (activity.getPurchaseId(2).equals(sku)) {
            months = 6;
        } else if (activity.getPurchaseId(3).equals(sku)) {
            months = 12;
        }
        if (months > 0) {
            // The purchase time is in milliseconds. For example, a six-month plan bought 200 days
            // ago ends about 182 days after purchase, which is already past, so it is cleared; one
            // bought 100 days ago is kept. Calendar.add clamps the day to the end of a shorter
            // month.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(purchaseTime));
            calendar.add(Calendar.MONTH, months);
            if (calendar.getTime().before(new Date())) {
                activity.clearPurchase();
            }
        }
    }

    /**
     * One-time (ad-free) purchase owned.
     */
    public final void enablePro() {
        // The ad manager is passed the flag as read back from PurchaseManager, not a constant.
        PurchaseManager.getInstance().setPurchased(true);
        AdManager.getInstance().setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());
    }

    /**
     * Subscription owned.
     */
    public final void enableProAgain() {
        PurchaseManager.getInstance().setPurchased(true);
        AdManager.getInstance().setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());
    }

    public final void clearPurchase() {
        PurchaseManager manager = PurchaseManager.getInstance();
        // The detail is emptied before the flag is reset, then the ad manager is told ads are
        // back.
        manager.setPurchasedDetail("");
        manager.setPurchased(false);
        AdManager.getInstance().setPurchaseAdFree(manager.isPurchased());
    }

    // endregion

    // region interstitial callbacks

    @Override
    public void showProgressDialog() {
        // Any failure while building or showing the dialog is printed and ignored, so the ad flow
        // goes on.
        try {
            if (ActivityUtils.isActivityValid(this)) {
                if (progressDialog == null) {
                    // Built once. It cannot be cancelled, so it stays until hideProgressDialog
                    // dismisses it.
                    progressDialog = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                // The message is set on every call, including when the dialog is reused.
                progressDialog.setMessage(getString(R.string.loading_ad));
                // This avoids a second show while the dialog is already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        // Once the ad closes, the chosen template opens.
        runPendingAction();
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is dismissed but kept, so the next ad load reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        // When no ad is loaded yet, the pending action runs at once.
        runPendingAction();
    }

    // endregion

    @Override
    public void onResume() {
        super.onResume();
        // The callback is removed before it is posted, so at most one rotation is queued. The
        // first scroll comes 5000 ms after resume.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null && autoScrollTask != null) {
            // Rotation stops while the screen is not in front.
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab index is written before super, beside the fragment state that super saves.
        outState.putInt("selected_tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The queued rotation is removed and the references are dropped, so no scroll runs after
        // destroy.
        super.onDestroy();
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
        autoScrollTask = null;
        handler = null;
        advertisePager = null;
    }
}
