/*
 * Runs a premium purchase screen on top of the Play Billing library. It loads product IDs, prices
 * and labels from string resources, uses APPLICATION_PURCHASE_TYPE to decide whether to offer a
 * one-time ad-free purchase, three subscription plans or both, and draws the matching controls.
 * Billing work goes through a BillingClientController created in initBillingManager, whose
 * listener feeds back into queryInventory, the purchase handlers and resetPurchaseState. The owned
 * purchase is kept as Gson JSON in the PurchaseManager singleton, and several methods re-read and
 * re-parse that JSON instead of caching it. isProcessRunning is shared by the billing launchers so
 * that only one request is in flight, and the listener callbacks clear it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.android.billingclient.api.*;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds the screen's views, the resource strings loaded in onCreate and the billing state. Several
 * static helpers below take the fragment as an argument, and the billing listener in
 * initBillingManager calls them as well as the instance methods do.
 */
public class PremiumFragment extends BaseFragment implements View.OnClickListener {

    public ImageView btnClose;
    public LinearLayout btnInAppPurchase;
    public TextView btnPurchaseText;
    public Button btnConsume, btnSubsPurchase;
    public PremiumCardAdapter premiumAdapter;
    public ArrayList<String> premiumCardList = new ArrayList<>();
    public RecyclerView listAllPremium;
    public TextView txtOneMonthLabel, txtOneMonthPrice, txtOneMonthCurrency, txtPerMonthLabel;
    public LinearLayout layOneMonths, laySixMonths, layTwelveMonths;
    public RelativeLayout containerSubPurchase;
    public TextView txtSixMonthPrice, txtSixMonthFullPrice, txtSixMonthCurrency, txtPerSixMonthLabel, txtSixMonthLabel;
    public TextView txtTwelveMonthPrice, txtTwelveMonthFullPrice, txtTwelveMonthCurrency, txtPerTwelveMonthLabel, txtTwelveMonthLabel;
    public TextView keywordOneMonth, keywordSixMonths, keywordTwelveMonths;
    public RelativeLayout layOneMonthOfferLabel, laySixMonthOfferLabel, layTwelveMonthOfferLabel;
    /**
     * Plan preselected from the DEFAULT_PURCHASE_SELECTION resource. 1, 2 and 3 pick the monthly,
     * six-month and twelve-month plan, and 4 picks the one-time purchase when both kinds are
     * offered (see updatePurchaseType). Because the field is static, the last value written is
     * shared by every instance of this fragment.
     */
    public static int defaultSubscriptionType;
    /**
     * The plan currently highlighted: 1 monthly, 2 six-month, 3 twelve-month. Any other value
     * highlights no card, makes getCurrentPlanId return an empty string and makes
     * getCurrentSkuDetails return null.
     */
    public int SUBSCRIPTION_TYPE = 0;
    public TextView tempButton, txtYearlyPrice, txtMonthlyPrice, txtSixMonthlyPrice;
    public String appNAME = "CardMaker";
    public DecimalFormat decimalFormat;
    /**
     * Set by setupConsumeButton when an owned one-time purchase is shown. The btnConsume click
     * reads its token, and releaseResources clears it.
     */
    public Purchase purchaseToConsume = null;
    /**
     * Product IDs and purchase-kind names filled from string resources in onCreate.
     * APPLICATION_PURCHASE_TYPE says which kinds the app sells. CURRANT_PURCHASE_TYPE says which
     * kind the user is acting on now and changes with the buttons pressed. An empty plan ID hides
     * that plan's card and leaves it out of the SKU query.
     */
    public String PURCHASE_ID_AD_FREE = "", MONTHLY_PURCHASE_ID = "", SIX_MONTHLY_PURCHASE_ID = "", TWELVE_MONTHLY_PURCHASE_ID = "",
            PURCHASE_TYPE_INAPP = "", PURCHASE_TYPE_SUB = "", PURCHASE_TYPE_BOTH = "", CURRANT_PURCHASE_TYPE = "", APPLICATION_PURCHASE_TYPE = "";

    public Gson gson;

    public boolean isPurchaseButtonClick = false;

    public TextView btnRestoreSubs;
    public TextView txtViewRestorePurchase;
    public LinearLayout containerSubsDetails;
    public LinearLayout laySuccessOneTimePurchased;
    public LinearLayout relativeWhiteSimmerBg;
    public TextView txtViewTermsOfUseLink;
    public TextView txtViewPrivacyPolicyLink;

    /**
     * Each billing launcher below checks and sets isProcessRunning before calling the billing
     * manager, and the listener callbacks reset it. A request made while it is set is dropped, not
     * queued. isCelebrationDialogShow is raised when a purchase flow is launched, so that the next
     * successful purchase opens the success dialog.
     */
    public boolean isProcessRunning = false, isCelebrationDialogShow = false;
    public ShimmerFrameLayout shimmerEffect;
    public LinearLayout containerLinkClick;
    public TextView txtAppNamePro, txtSubsDescription;

    //region Handler Variables
    public Handler handler;
    public Runnable runnable;
    /**
     * Auto-scroll step for the card list: dx pixels every durationInMS milliseconds. At 6 px per
     * 50 ms the list moves about 120 px per second.
     */
    public int dx = 6,
            durationInMS = 50;
    //endregion

    // region Resources Variables Initialization
    public String PaymentKey = "", btnContinue = "", btnManageSubscriptions = "", btnResubscribe = "", btnConsume_ = "",
            MONTHLY_PURCHASE_AMOUNT = "", SIX_MONTHLY_PURCHASE_AMOUNT = "", TWELVE_MONTHLY_PURCHASE_AMOUNT = "",
            LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = "", PER_MONTH_OF_MONTH = "", PER_MONTH_OF_SIX_MONTHLY = "",
            PER_MONTH_OF_TWELVE_MONTHLY = "", PRICE_CURRENCY = "", app_subs_description = "", app_name_pro = "",
            app_subs_description_monthly_price= "", // Subs Detail Description
            app_subs_description_six_monthly_price = "",
            app_subs_description_yearly_price = "",
            btn_buy = "", in_app_price = "",
            REMOVE_ADS_AMOUNT = "", SIX_MONTH_OFFER_LABEL = "", TWELVE_MONTH_OFFER_LABEL = "", SIX_MONTH_OFFER = "", TWELVE_MONTH_OFFER = "",
            please_wait = "", pending_dialog_title = "", pending_dialog_msg = "",
            price_change_dialog_title = "", price_change_dialog_msg = "",
            terms_of_use_link = "", privacy_policy_link = "",
            purchase_text_nothing_to_restore = "", purchase_text_restored_successfully = "";
    // endregion

    public BillingClientController mBillingManager;

    /**
     * Acknowledges a purchase in state 1 that is not yet acknowledged, building the params by hand
     * with the token set directly on AcknowledgePurchaseParams. Nothing happens for other states,
     * for an already acknowledged purchase, or when no billing manager exists. The call is gated
     * by isProcessRunning, so if another request is in flight the acknowledgement is skipped for
     * this pass rather than retried. AcknowledgeListener receives the result.
     */
    public static void acknowledgePurchase(PremiumFragment fragment, Purchase purchase) {

        purchase.getPurchaseState();

        if (purchase.getPurchaseState() == 1) {

            purchase.isAcknowledged();

            if (!purchase.isAcknowledged() && fragment.mBillingManager != null) {

                String purchaseToken = purchase.getPurchaseToken();

                // A purchase in state 1 without a token stops here with IllegalArgumentException.
                // Inside onPurchasesResult, its Throwable handler catches this, and the rest of
                // that purchase list is not processed.
                if (purchaseToken == null) {

                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams(null);
                acknowledgeParams.purchaseToken = purchaseToken;

                if (!fragment.isProcessRunning) {

                    fragment.isProcessRunning = true;
                    fragment.mBillingManager.internalClient.acknowledgePurchase(acknowledgeParams, new AcknowledgeListener(fragment));
                }
            }

            else {

                purchase.isAcknowledged();
            }
        }
    }

    /**
     * Records a confirmed purchase and updates the screen. The purchase is first serialized with
     * Gson into PurchaseManager, because later UI steps such as updatePlanSelectionUi and
     * getActivePurchaseId read it back from there. The success dialog appears only when a flow
     * launched from this screen raised isCelebrationDialogShow, and then only for an auto-renewing
     * subscription or a one-time purchase. A restore adds a snackbar. isInApp chooses the owned
     * one-time layout (markPurchased) over the subscription state (showPurchasedState).
     */
    public static void handlePurchaseSuccess(PremiumFragment fragment, Purchase purchase, boolean isInApp, boolean isRestore) {

        if (purchase != null) {

            String originalJson = purchase.originalJson;

            if (originalJson != null) {

                originalJson.isEmpty();
            }
        }

        // Updating in local variable
        PurchaseManager.getInstance().setPurchasedDetail(fragment.getGson().toJson(purchase));

        // showCelebrationDialog clears isCelebrationDialogShow, so a second purchase reported in
        // the same result list does not open a second dialog.
        if (fragment.isCelebrationDialogShow && purchase != null) {

            if (purchase.isAutoRenewing()) // auto renewing
            {
                fragment.showCelebrationDialog();
            }

            else if (isInApp) // just purchase of ONE TIME
            {
                fragment.showCelebrationDialog();
            }
        }

        if (isRestore) {

            fragment.showSnackbar(fragment.purchase_text_restored_successfully);
        }

        if (isInApp) {

            fragment.markPurchased(purchase);
        }

        else {

            fragment.showPurchasedState();
        }
    }

    /**
     * Shows a two-button dialog about a pending purchase, and PendingPurchaseDialogListener is
     * handed the purchase to handle the buttons. Nothing is shown when the activity is gone, the
     * fragment is detached, or createDialog returns null.
     */
    public static void showPendingPurchaseDialog(PremiumFragment fragment, Purchase purchase) {

        ConfirmDialog dialog = DialogFactory.newInstance(fragment.pending_dialog_title, fragment.pending_dialog_msg, "OK", "CANCEL");
        dialog.listener = new PendingPurchaseDialogListener(fragment, purchase);

        if (ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {

            Dialog pendingDialog = dialog.createDialog(fragment.baseActivity);

            if (pendingDialog != null) {

                pendingDialog.show();
            }
        }
    }

    /**
     * Handles response code 7 from the billing listener. For a one-time purchase it shows the
     * owned layout with a null purchase, which keeps the consume button hidden because there is no
     * token to consume. For a subscription it marks the state purchased and refreshes the plan
     * cards.
     */
    public static void handleItemAlreadyOwned(PremiumFragment fragment) {

        if (fragment.isCurrentInAppPurchase()) {

            fragment.markPurchased(null);
        }

        else {

            fragment.showPurchasedState();
        }
    }

    /**
     * Offline check used when billing is unavailable (code 3). If PurchaseManager says purchased,
     * it re-parses the stored purchase and recomputes expiry from the purchase time instead of
     * asking the store. A missing record, a missing SKU or a zero purchase time clears the
     * purchased state, and so does a subscription past its term. A stored SKU that matches none of
     * the three plan IDs, such as the ad-free product, stays purchased.
     */
    public static void checkSubscriptionValidity(PremiumFragment fragment) {

        if (PurchaseManager.getInstance().isPurchased()) {

            if (PurchaseManager.getInstance().getPurchasedDetail() != null && !PurchaseManager.getInstance().getPurchasedDetail().isEmpty()) {

                Purchase purchase = fragment.getGson().fromJson(PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);

                String purchasedSku;

                if (purchase != null && purchase.getSku() != null && !purchase.getSku().isEmpty()) {

                    purchasedSku = purchase.getSku();
                }

                else {

                    purchasedSku = "";
                }

                // Zero stands for an unknown time and sends the purchase to the reset branch
                // below.
                long purchaseTime = purchase != null && purchase.getPurchaseTime() != 0L ? purchase.getPurchaseTime() : 0L;

                if (purchasedSku != null && !purchasedSku.isEmpty() && purchaseTime != 0L) {

                    // Each branch passes the plan's own ID, which isPurchaseStillValid matches
                    // against getPlanId to choose the term. resetPurchaseState(false, false) keeps
                    // the current plan selection and shows no snackbar.
                    if (fragment.getPlanId(1).equals(purchasedSku)) {

                        if (!fragment.isPurchaseStillValid(purchase.getPurchaseTime(), fragment.MONTHLY_PURCHASE_ID)) {

                            fragment.resetPurchaseState(false, false);
                        }
                    }

                    else if (fragment.getPlanId(2).equals(purchasedSku)) {

                        if (!fragment.isPurchaseStillValid(purchase.getPurchaseTime(), fragment.SIX_MONTHLY_PURCHASE_ID)) {

                            fragment.resetPurchaseState(false, false);
                        }
                    }

                    else if (fragment.getPlanId(3).equals(purchasedSku)
                            && !fragment.isPurchaseStillValid(purchase.getPurchaseTime(), fragment.TWELVE_MONTHLY_PURCHASE_ID)) {

                        fragment.resetPurchaseState(false, false);
                    }
                }

                else {

                    fragment.resetPurchaseState(false, false);
                }
            }

            else {

                fragment.resetPurchaseState(false, false);
            }
        }
    }

    /**
     * Requests subscription SKU details for the given IDs when no other billing request is
     * running, and PremiumSubsSkuDetailsListener receives the result. If a request is already in
     * flight, the call does nothing.
     */
    public static void querySubsSkuDetails(PremiumFragment fragment, ArrayList list) {

        if (!fragment.isProcessRunning) {

            fragment.isProcessRunning = true;
            fragment.mBillingManager.querySkuDetailsAsync("subs", list, new PremiumSubsSkuDetailsListener(fragment));
        }
    }

    /**
     * Shows a one-button dialog about a subscription price change, with PriceChangeDialogListener
     * holding the SKU details for the follow-up. A null SkuDetails shows nothing.
     */
    public static void showPriceChangeDialog(PremiumFragment fragment, SkuDetails skuDetails) {

        if (skuDetails != null) {

            ConfirmDialog dialog = DialogFactory.newInstance(fragment.price_change_dialog_title, fragment.price_change_dialog_msg, "OK");
            dialog.listener = new PriceChangeDialogListener(fragment, skuDetails);

            if (ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {

                Dialog priceChangeDialog = dialog.createDialog(fragment.baseActivity);

                if (priceChangeDialog != null) {

                    priceChangeDialog.show();
                }
            }
        }
    }

    /**
     * Starts the store's price-change confirmation for a subscription. A null SkuDetails throws
     * before anything else. Otherwise the flow starts only with a billing manager, a live
     * activity, an attached fragment and no other request in flight, and PriceChangeFlowListener
     * gets the outcome.
     */
    public static void launchPriceChangeFlow(PremiumFragment fragment, SkuDetails skuDetails) {

        if (skuDetails == null) {

            throw new IllegalArgumentException("SkuDetails must be set");
        }

        PriceChangeFlowParams priceChangeFlowParams = new PriceChangeFlowParams();
        priceChangeFlowParams.skuDetails = skuDetails;

        if (fragment.mBillingManager != null && ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()
                && !fragment.isProcessRunning) {

            fragment.isProcessRunning = true;
            fragment.mBillingManager.launchPriceChangeFlow(fragment.baseActivity, priceChangeFlowParams,
                    new PriceChangeFlowListener(fragment, skuDetails));
        }
    }

    /**
     * Trace point the billing callbacks pass through; it records nothing.
     */
    public static void logState() {
    }

    /**
     * Turns a billing response code into a fixed English message, and codes outside -3 to 8 give
     * "Unknown error". The text is only returned; no branching here depends on it.
     */
    public static String getResponseMessage(PremiumFragment fragment, int responseCode) {

        String message;

        switch (responseCode) {
            case -3:
                message = "The request has reached the maximum timeout before Google Play responds.";
                break;
            case -2:
                message = "Requested feature is not supported by Play Store on the current device.";
                break;
            case -1:
                message = "Play Store service is not connected now-potentially transient state.";
                break;
            case 0:
                message = "Success.";
                break;
            case 1:
                message = "User pressed back or canceled a dialog.";
                break;
            case 2:
                message = "Network connection is down.";
                break;
            case 3:
                message = "Billing API version is not supported for the type requested.";
                break;
            case 4:
                message = "Requested product is not available for purchase.";
                break;
            case 5:
                message = "Invalid arguments provided to the API.";
                break;
            case 6:
                message = "Fatal error during the API action.";
                break;
            case 7:
                message = "Failure to purchase since item is already owned.";
                break;
            case 8:
                message = "Failure to consume since item is not owned.";
                break;
            default:
                message = "Unknown error";
                break;
        }

        return message;
    }

    /**
     * Creates the billing manager, which connects and reports through the listener below. The
     * progress bar shown here is not hidden by onBillingInitialized, so it stays through the
     * inventory query until onItemError, onError or onPurchasesResult hides it. Nothing happens
     * when the activity is gone or the fragment is detached.
     */
    public final void initBillingManager(boolean isRestore) {

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            showProgressBarWithoutHide(please_wait);

            // Each call builds a new controller and overwrites mBillingManager. The click paths
            // call this again whenever lastResponseCode is not 0.
            mBillingManager = new BillingClientController(isRestore, baseActivity,
                    PaymentKey,
                    new BillingClientController.BillingEventListener() {

                        // Clears both flags so the next button press can start a new request. The
                        // consume click calls the controller's listener this way when its token is
                        // already being consumed.
                        @Override
                        public void onNotReady() {

                            isCelebrationDialogShow = false;
                            isProcessRunning = false;
                        }

                        // Clears the running flag and the progress bar, then resets with
                        // extractOnlySelection true, which restores the default plan and purchase
                        // kind before redrawing the screen.
                        @Override
                        public void onItemError(String sku, int purchaseCode) {

                            isProcessRunning = false;
                            hideDefaultProgressBar();
                            showSnackbar("Item consume success.");
                            resetPurchaseState(true, false);
                        }

                        // The connection is done, so the running flag is cleared and
                        // queryInventory's own guard lets the SKU query through.
                        @Override
                        public void onBillingInitialized() { // Done initial loading

                            isProcessRunning = false;
                            queryInventory();
                        }

                        // Both flags are cleared before the switch, so none of the branches below
                        // leaves the buttons locked.
                        @Override
                        public void onError(int responseCode, String msg) {

                            isCelebrationDialogShow = false;
                            isProcessRunning = false;
                            hideDefaultProgressBar();

                            switch (responseCode) {

                                case 7: // Item already owned

                                    handleItemAlreadyOwned(PremiumFragment.this);
                                    return;

                                case 3: // Billing unavailable

                                    checkSubscriptionValidity(PremiumFragment.this);
                                    return;

                                case -3: // Service timeout

                                case -2: // Feature not supported

                                case 2: // Service unavailable

                                case 4: // Item unavailable

                                case 6: // Error
                                    showSnackbar(msg);
                                    return;

                                // Any other code ends here with no message; 1, the user-cancel
                                // code, is among them. The flags were already cleared above.
                                default:
                                    // Fail silently
                            }
                        }

                        // Sorts the returned purchases. A purchase in state 1 with a known product
                        // ID is acknowledged and applied, and one in state 2 marks a pending
                        // purchase. isPurchased becomes true for any state 1 purchase, even one
                        // whose SKU matches no ID here, so such a purchase also skips the reset at
                        // the end. Any Throwable from the loop is caught and printed, which also
                        // stops processing the rest of the list.
                        @Override
                        public void onPurchasesResult(List<Purchase> purchases, boolean isRestore) {

                            String message = "onPurchasesUpdated: " + purchases;

                            // Cleared before the loop so the first acknowledgePurchase can run.
                            // That call sets the flag again, so a second state 1 purchase in the
                            // same list is acknowledged here only if the flag has been cleared by
                            // then.
                            isProcessRunning = false;
                            hideDefaultProgressBar();

                            try {

                                if (purchases.size() > 0) {

                                    purchases.size();

                                    Purchase purchase = null;
                                    Iterator<Purchase> iterator = purchases.iterator();

                                    boolean pendingPurchase = false, isPurchased = false;

                                    while (iterator.hasNext()) {

                                        purchase = iterator.next();

                                        // 1 = purchased
                                        if (purchase.getPurchaseState() == 1) {

                                            // The ad-free product is the only one applied as a
                                            // one-time purchase (isInApp true). The three plan
                                            // branches below pass false.
                                            if (PURCHASE_ID_AD_FREE.equals(purchase.getSku())) {

                                                acknowledgePurchase(PremiumFragment.this, purchase);
                                                handlePurchaseSuccess(PremiumFragment.this, purchase, true, isRestore);
                                            } // END IF: AD-FREE

                                            else if (getPlanId(1).equals(purchase.getSku())) {

                                                acknowledgePurchase(PremiumFragment.this, purchase);
                                                handlePurchaseSuccess(PremiumFragment.this, purchase, false, isRestore);
                                            } // END IF: MONTHLY

                                            else if (getPlanId(2).equals(purchase.getSku())) {

                                                acknowledgePurchase(PremiumFragment.this, purchase);
                                                handlePurchaseSuccess(PremiumFragment.this, purchase, false, isRestore);
                                            } // END IF: 6 MONTHLY

                                            else if (getPlanId(3).equals(purchase.getSku())) {

                                                acknowledgePurchase(PremiumFragment.this, purchase);
                                                handlePurchaseSuccess(PremiumFragment.this, purchase, false, isRestore);
                                            } // END IF: TWELVE MONTHLY

                                            isPurchased = true;
                                            continue;
                                        } // END IF: PURCHASED

                                        // 2 = pending
                                        if (purchase.getPurchaseState() == 2) {

                                            pendingPurchase = true;
                                        }
                                    }

                                    // The dialog gets the last purchase the loop read, which is
                                    // the pending one only when it came last in the list.
                                    if (pendingPurchase) {

                                        if (purchase != null) {

                                            showPendingPurchaseDialog(PremiumFragment.this, purchase);
                                        }
                                    }

                                    // No purchase was in state 1, so the reset uses
                                    // extractOnlySelection true and the selection and purchase
                                    // kind go back to their defaults.
                                    if (!isPurchased) {

                                        resetPurchaseState(true, isRestore);
                                    }

                                } else {

                                    // An empty list means nothing is owned. The reset leaves the
                                    // selection unchanged and shows the nothing-to-restore
                                    // snackbar when restoring.
                                    resetPurchaseState(false, isRestore);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * These three checks compare the app-wide offer with the kind names from resources. If
     * APPLICATION_PURCHASE_TYPE matches none of the names, none is true, and the render calls in
     * resetPurchaseState and onViewCreated draw nothing.
     */
    public final boolean isBothPurchaseType()

    {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH);
    }

    public final boolean isInAppPurchaseType()

    {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    public final boolean isSubsPurchaseType()

    {
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    /**
     * Reports the kind the user is acting on now, which updatePurchaseType and the purchase
     * buttons in onClick set.
     */
    public final boolean isCurrentInAppPurchase()

    {
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    public final boolean isCurrentSubsPurchase()

    {
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    /**
     * Checks a subscription locally: it adds the plan's term (1 month, 6 months or 1 year) to the
     * purchase time with Calendar and counts the purchase valid until that moment has passed. For
     * example, a monthly plan bought on 10 March at 12:00 stays valid up to and including 10 April
     * at 12:00. Calendar clamps the day, so one month added to 31 January lands on the last day of
     * February. A null or zero time, a null or empty type, or a type that is none of the three
     * plan IDs gives false.
     */
    public final Boolean isPurchaseStillValid(Long purchaseDate, String subsType) {

        if (purchaseDate == null || purchaseDate == 0 || subsType == null || subsType.equals("")) {

            return false;
        }

        Date purchaseTimestamp = new Date(purchaseDate);

        Date currentDate = new Date();

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(purchaseTimestamp);

        if (subsType.equals(getPlanId(1))) {

            calendar.add(Calendar.MONTH, 1);
            Date date1MonthsLater = calendar.getTime();
            String formattedDate = date_format.format(date1MonthsLater);
            return !date1MonthsLater.before(currentDate);
        }

        else if (subsType.equals(getPlanId(2))) {

            calendar.add(Calendar.MONTH, 6);
            Date date6MonthsLater = calendar.getTime();
            String formattedDate = date_format.format(date6MonthsLater);
            return !date6MonthsLater.before(currentDate);
        }

        else if (subsType.equals(getPlanId(3))) {

            calendar.add(Calendar.YEAR, 1);
            Date date1YearLater = calendar.getTime();
            String formattedDate = date_format.format(date1YearLater);
            return !date1YearLater.before(currentDate);
        }

        return false;
    }

    /**
     * Draws the screen for apps that sell both kinds. The shared parts come first, then the
     * subscription section, then the choice of purchase button. updatePlanSelectionUi shows the
     * subscription button again for plans 1 to 3, so the one-time branch has to hide it after that
     * call, not before.
     */
    public final void showBothPurchaseUi() {

        showWhiteBackground();
        showRestoreButtons();
        updateBuyButtonPrice();

        if (defaultSubscriptionType != 4) {

            isCurrentInAppPurchase();
        }

        // Setup details layout
        if (containerSubsDetails != null) {

            containerSubsDetails.setVisibility(View.VISIBLE);
        }

        if (containerSubsDetails != null) {

            containerSubsDetails.setVisibility(View.VISIBLE);
        }

        if (containerSubPurchase != null) {

            containerSubPurchase.setVisibility(View.VISIBLE);
        }

        // Plan cards whose product ID is empty are hidden before their prices are written.
        hideEmptyPlanLayouts();

        updateAllPrices();

        updatePlanSelectionUi();

        // If CURRANT_PURCHASE_TYPE is neither name, both buttons stay as the calls above left
        // them.
        if (isCurrentInAppPurchase()) {

            if (btnInAppPurchase != null) {

                btnInAppPurchase.setVisibility(View.VISIBLE);
            }

            if (btnConsume != null) {

                btnConsume.setVisibility(View.GONE);
            }

            hideSubsPurchaseButton();
        }

        else if (isCurrentSubsPurchase()) {

            showSubsPurchaseButton();
            hideInAppButtons();
        }
    }

    public final void showSubsPurchaseButton() {
        if (btnSubsPurchase != null) {
            btnSubsPurchase.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the card and offer label of each plan whose product ID is null or empty. A card stays
     * visible when either of its two views is missing.
     */
    public final void hideEmptyPlanLayouts() {
        if (MONTHLY_PURCHASE_ID == null || MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layOneMonths != null && layOneMonthOfferLabel != null) {
                layOneMonths.setVisibility(View.GONE);
                layOneMonthOfferLabel.setVisibility(View.GONE);
            }
        }
        if (SIX_MONTHLY_PURCHASE_ID == null || SIX_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (laySixMonths != null && laySixMonthOfferLabel != null) {
                laySixMonths.setVisibility(View.GONE);
                laySixMonthOfferLabel.setVisibility(View.GONE);
            }
        }
        if (TWELVE_MONTHLY_PURCHASE_ID == null || TWELVE_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layTwelveMonths != null && layTwelveMonthOfferLabel != null) {
                layTwelveMonths.setVisibility(View.GONE);
                layTwelveMonthOfferLabel.setVisibility(View.GONE);
            }
        }
    }

    public final void hideInAppButtons() {
        if (btnInAppPurchase != null) {
            btnInAppPurchase.setVisibility(View.GONE);
        }
        if (btnConsume != null) {
            btnConsume.setVisibility(View.GONE);
        }
    }

    public final void hideSubsPurchaseButton() {
        if (btnSubsPurchase != null) {
            btnSubsPurchase.setVisibility(View.GONE);
        }
    }

    public final void hideSubsContainers() {
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.GONE);
        }
        if (containerSubPurchase != null) {
            containerSubPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the restore links and hides the purchased banner. showPurchasedLayout below does the
     * exact opposite.
     */
    public final void showRestoreButtons() {
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        }
        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setVisibility(View.VISIBLE);
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setVisibility(View.VISIBLE);
        }
    }

    public final void showPurchasedLayout() {
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.VISIBLE);
        }
        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setVisibility(View.GONE);
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the subscription-only screen. showSubsPurchaseButton runs before
     * updatePlanSelectionUi, which hides the button and shows it again only for plans 1 to 3, so
     * with any other selection the button ends hidden.
     */
    public final void showSubsPurchaseUi() {
        showWhiteBackground();
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        }
        hideInAppButtons();
        showRestoreButtons();

        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }
        if (containerSubPurchase != null) {
            containerSubPurchase.setVisibility(View.VISIBLE);
        }

        showSubsPurchaseButton();

        hideEmptyPlanLayouts();

        updateAllPrices();

        updatePlanSelectionUi();
    }

    /**
     * Draws the one-time-only screen: the subscription parts are hidden, the buy button is shown
     * with its price, and the consume button stays hidden until setupConsumeButton decides
     * otherwise.
     */
    public final void showInAppPurchaseUi() {

        showWhiteBackground();
        hideSubsContainers();
        hideSubsPurchaseButton();

        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.GONE);

        if (btnInAppPurchase != null)
            btnInAppPurchase.setVisibility(View.VISIBLE);

        if (btnConsume != null)
            btnConsume.setVisibility(View.GONE);

        showRestoreButtons();

        updateBuyButtonPrice();
    }

    /**
     * Opens a link in another app. The intent is resolved first and started only when a matching
     * activity exists and is exported; otherwise a toast appears instead of calling startActivity.
     */
    public final void openLink(Uri linkURL) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkURL);
            // A freshly built intent carries no flags, so the lookup here uses 0.
            int flag = browserIntent.getFlags();
            ActivityInfo info = browserIntent.resolveActivityInfo(baseActivity.getPackageManager(), flag);
            if (info != null && info.exported) {
                startActivity(browserIntent);
            } else {
                Toast.makeText(baseActivity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts a subscription purchase for sku. mBillingManager must be set, and a manager that is
     * not ready gets an error dialog. The current SKU and token come from the stored purchase: a
     * non-empty SKU makes this a replacement of that plan, otherwise it is a new purchase. Both
     * paths raise isCelebrationDialogShow, so success opens the dialog, and both pass 1 to
     * launchBillingFlow. Any Throwable is reported to Crashlytics and shown in an error dialog.
     */
    public final void launchSubsPurchaseFlow(String sku, SkuDetails skuDetails) {

        if (!mBillingManager.isReady()) {

            complain("Subscriptions not supported on your device yet. Sorry!");

            return;
        }

        try {

            // getActivePurchaseId can start a restore query when the stored record has no SKU.
            // That query raises isProcessRunning, and the check below then skips this launch.
            String oldSkuId = getActivePurchaseId();
            String oldPlanPurchaseToken = getActivePurchaseToken();

            if (!isProcessRunning) {

                isProcessRunning = true;

                if (!oldSkuId.isEmpty()) {

                    // Upgrade/Downgrade => replace Plan
                    isCelebrationDialogShow = true;
                    mBillingManager.launchBillingFlow(sku, skuDetails, oldSkuId, 1, oldPlanPurchaseToken);
                }

                else {

                    // New => adding a plan
                    isCelebrationDialogShow = true;
                    // The stored token is still passed; it is empty when nothing is owned.
                    mBillingManager.launchBillingFlow(sku, skuDetails, "", 1, oldPlanPurchaseToken);
                }
            }

        }

        catch (Throwable t) {

            // The built message is wrapped in an Exception only so Crashlytics can record it; no
            // exception is rethrown.
            String errorGenerated = ActivityUtils.buildErrorMessage("InAppBilling", "purchaseSubs()", "initiatePurchaseFlow", "Error querying inventory. " + "Another async operation in progress.", -1, appNAME, "This error getting in try/catch.");

            if (FirebaseCrashlytics.getInstance() != null) {

                FirebaseCrashlytics.getInstance().recordException(new Exception(errorGenerated));
            }

            complain(("Error launching purchase flow. Another async operation in progress."));
        }
    }

    /**
     * Builds the product ID lists for the app's offer and asks for their SKU details. Empty plan
     * IDs are left out, and the ad-free ID is added without a check. Queries go out only when the
     * manager's last response code is 0 and no other request is running. For the combined offer
     * only the one-time query is sent, with the subscription IDs handed to its listener. Only
     * IllegalThreadStateException is caught, and it is reported to Crashlytics.
     */
    public final void queryInventory() {

        ArrayList<String> inAppProductIds = new ArrayList<>();

        ArrayList<String> subscriptionIds = new ArrayList<>();

        try {

            if (isInAppPurchaseType()) {

                inAppProductIds.add(PURCHASE_ID_AD_FREE);
            }

            else if (isSubsPurchaseType()) {

                String planId1 = getPlanId(1);
                if (planId1 != null && !planId1.isEmpty()) {
                    subscriptionIds.add(planId1);
                }
                String planId2 = getPlanId(2);
                if (planId2 != null && !planId2.isEmpty()) {
                    subscriptionIds.add(planId2);
                }
                String planId3 = getPlanId(3);
                if (planId3 != null && !planId3.isEmpty()) {
                    subscriptionIds.add(planId3);
                }
            }

            else if (isBothPurchaseType()) {

                inAppProductIds.add(PURCHASE_ID_AD_FREE);
                String planId1 = getPlanId(1);
                if (planId1 != null && !planId1.isEmpty()) {
                    subscriptionIds.add(planId1);
                }
                String planId2 = getPlanId(2);
                if (planId2 != null && !planId2.isEmpty()) {
                    subscriptionIds.add(planId2);
                }
                String planId3 = getPlanId(3);
                if (planId3 != null && !planId3.isEmpty()) {
                    subscriptionIds.add(planId3);
                }
            }

            // A missing or unconnected manager makes this a no-op, and the lists built above are
            // discarded.
            if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {

                if (isInAppPurchaseType()) {

                    if (!isProcessRunning) {

                        isProcessRunning = true;
                        mBillingManager.querySkuDetailsAsync("inapp", inAppProductIds, new PremiumInAppSkuDetailsListener(this, null));
                    }
                }

                else if (isSubsPurchaseType()) {

                    if (!isProcessRunning) {

                        isProcessRunning = true;
                        mBillingManager.querySkuDetailsAsync("subs", subscriptionIds, new PremiumSubsSkuDetailsListener(this));
                    }
                }

                else if (isBothPurchaseType() && !isProcessRunning) {

                    // Subscription details are queried after the in-app details arrive
                    isProcessRunning = true;
                    mBillingManager.querySkuDetailsAsync("inapp", inAppProductIds, new PremiumInAppSkuDetailsListener(this, subscriptionIds));
                }
            }
        }

        catch (IllegalThreadStateException t) {

            // Only this exception type is reported; any other exception leaves the method.
            String errorGenerated = ActivityUtils.buildErrorMessage("InAppBilling", "queryInventory()", "Querying inventory set Up", "Error querying inventory. " + "Another async operation in progress.", -1, appNAME, "This error will come from " +
                    "try/catch.");
            if (FirebaseCrashlytics.getInstance() != null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(errorGenerated));
            }
        }
    }

    /**
     * With extractOnlySelection true, resets the selected plan to the default and derives the
     * purchase kind. An app selling one kind gets that kind. An app selling both gets
     * subscriptions for defaults 1 to 3 and one-time for 4, and any other default leaves
     * CURRANT_PURCHASE_TYPE as it was. With false nothing changes, which lets resetPurchaseState
     * keep the user's current choice.
     */
    public final void updatePurchaseType(boolean extractOnlySelection) {

        if (extractOnlySelection) {

            SUBSCRIPTION_TYPE = defaultSubscriptionType;

            if (isInAppPurchaseType()) {

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
            }

            else if (isSubsPurchaseType()) {

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
            }

            else if (isBothPurchaseType()) {
                switch (defaultSubscriptionType) {
                    case 1:
                    case 2:
                    case 3:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                        break;
                    case 4:
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                        break;
                }
            }
        }
    }

    /**
     * Fallback label for the buy button: btn_buy formatted with the lifetime amount from
     * resources, used when no in-app SKU details are cached.
     */
    public final void updateLifetimeButtonText() {

        if (btnPurchaseText != null && btn_buy != null) {

            if (LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY != null) {

                btnPurchaseText.setText(String.format(btn_buy, LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY));
            }

        }

    }

    /**
     * Fallback when no monthly SKU details are cached: the resource currency and amount fill the
     * card and the description line. All three views must exist, or nothing is written.
     */
    public final void updateOneMonthPrices() {
        if (txtOneMonthCurrency != null && txtOneMonthPrice != null && txtMonthlyPrice != null) {
            txtOneMonthCurrency.setText(PRICE_CURRENCY);
            txtOneMonthPrice.setText(MONTHLY_PURCHASE_AMOUNT);
            txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price, MONTHLY_PURCHASE_AMOUNT));
        }
    }

    /**
     * Six-month fallback. The card's price field gets the per-month resource amount, the
     * full-price field gets the whole amount, and the offer keyword gets the resource offer text
     * formatted into its label. All five views must exist.
     */
    public final void updateSixMonthPrices() {
        if (txtSixMonthCurrency != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null && txtSixMonthlyPrice != null && keywordSixMonths != null) {
            txtSixMonthCurrency.setText(PRICE_CURRENCY);
            txtSixMonthPrice.setText(PER_MONTH_OF_SIX_MONTHLY);
            txtSixMonthFullPrice.setText(SIX_MONTHLY_PURCHASE_AMOUNT);
            txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price, SIX_MONTHLY_PURCHASE_AMOUNT));
            keywordSixMonths.setText(String.format(SIX_MONTH_OFFER_LABEL, SIX_MONTH_OFFER));
        }
    }

    /**
     * Twelve-month fallback, filled the same way as the six-month one from its own resource
     * strings; all five views must exist.
     */
    public final void updateTwelveMonthPrices() {
        if (txtTwelveMonthCurrency != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null && txtYearlyPrice != null && keywordTwelveMonths != null) {
            txtTwelveMonthCurrency.setText(PRICE_CURRENCY);
            txtTwelveMonthPrice.setText(PER_MONTH_OF_TWELVE_MONTHLY);
            txtTwelveMonthFullPrice.setText(TWELVE_MONTHLY_PURCHASE_AMOUNT);
            txtYearlyPrice.setText(String.format(app_subs_description_yearly_price, TWELVE_MONTHLY_PURCHASE_AMOUNT));
            keywordTwelveMonths.setText(String.format(TWELVE_MONTH_OFFER_LABEL, TWELVE_MONTH_OFFER));
        }
    }

    public final void showWhiteBackground()

    {
        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the full-screen purchase success dialog. The flag is cleared first, even when the
     * activity is gone and nothing is shown, so one launched flow leads to at most one dialog.
     */
    public final void showCelebrationDialog()

    {

        isCelebrationDialogShow = false;

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();

            if (supportFragmentManager != null) {

                PurchaseSuccessDialogFragment mDialogFragment = new PurchaseSuccessDialogFragment();
                mDialogFragment.setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                mDialogFragment.show(supportFragmentManager, PurchaseSuccessDialogFragment.class.getName());
            }
        }
    }

    /**
     * Snackbars anchor to btnConsume, so once onDestroyView nulls it no message can be shown.
     * Errors from Snackbar are printed and swallowed.
     */
    public final void showSnackbar(final String msg) {

        try {

            if (btnConsume != null) {

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

                    Snackbar.make(btnConsume, msg, Snackbar.LENGTH_LONG).show();
                }
            }

        }

        catch (Throwable t) {

            t.printStackTrace();
        }
    }

    /**
     * Asks the store for owned purchases. With a connected manager and no request running, it
     * shows the progress bar only for a user restore, stores isRestore in purchaseInProgress, and
     * runs the query now or after reconnecting. Without a connected manager it creates one
     * instead, and that path runs queryInventory once billing is initialized.
     */
    public final void restorePurchases(boolean isRestore) {

        if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {

            if (!isProcessRunning) {

                isProcessRunning = true;

                if (isRestore) {

                    showProgressBarWithoutHide(please_wait);
                }

                BillingClientController billingManager = this.mBillingManager;
                billingManager.purchaseInProgress = isRestore;
                QueryPurchasesRunnable queryPurchasesRunnable = new QueryPurchasesRunnable(billingManager);

                // ready decides whether the query runs at once or goes to connectAndRun, which is
                // handed the same runnable to run after connecting.
                if (billingManager.ready) {

                    queryPurchasesRunnable.run();
                }

                else {

                    billingManager.connectAndRun(queryPurchasesRunnable);
                }
            }
        }

        else {

            initBillingManager(isRestore);
        }

    }

    /**
     * Sets the buy button label from cached in-app SKU details when they exist, otherwise from the
     * resource amount. The label shows the store's formatted price, with ".00" removed when the
     * micros amount is a whole number. For example, 5,000,000 micros is 5.0, so a price ending in
     * ".00" loses that suffix, while 4,990,000 keeps its string as given.
     */
    public final void updateBuyButtonPrice() {

        // getInAppSkuDetails returns a JSON string, and an empty one means no details have been
        // cached yet.
        if (!PurchaseManager.getInstance().getInAppSkuDetails().isEmpty()) {

            SkuDetails skuDetails = getGson().fromJson(PurchaseManager.getInstance().getInAppSkuDetails(), SkuDetails.class);

            if (skuDetails != null) {

                if (btnPurchaseText != null) {

                    final float INAPP_PRICE = (skuDetails.getPriceAmountMicros()) / PRICE_UNIT;

                    final String PRICE = skuDetails.getPrice();

                    String inAppPrice = (format2Decimals(INAPP_PRICE, PRICE));

                    btnPurchaseText.setText(String.format(btn_buy, inAppPrice));
                }
            }
            else {

                updateLifetimeButtonText();
            }
        }
        else {
            updateLifetimeButtonText();
        }
    }

    /**
     * Micros per currency unit: priceAmountMicros divided by this gives the amount, so 4,990,000 /
     * 1,000,000 = 4.99.
     */
    final float PRICE_UNIT = 1000000L;

    /**
     * Writes all three plan cards and the description texts. Each plan uses its cached SKU details
     * when they parse and falls back to resource strings otherwise. The monthly micros price is
     * kept in monthPrice because the six- and twelve-month offer labels are computed against it,
     * and it stays 0 when no monthly details exist. Store-derived texts are written only when the
     * plan's description format is non-empty. The two app-name texts at the end are written in
     * every case.
     */
    public final void updateAllPrices() {

        // Each plan's cache is a JSON string, and an empty one means the SKU query has stored
        // nothing for that plan.
        boolean monthlyEmpty = PurchaseManager.getInstance().getMonthlySkuDetails().isEmpty();

        final float YEAR_MONTHS = 12.0f, SIX_MONTHS = 6.0f;

        long monthPrice = 0L;

        if (!monthlyEmpty) {

            SkuDetails skuMonthly = getGson().fromJson(PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class);

            if (skuMonthly != null) {

                monthPrice = skuMonthly.getPriceAmountMicros();

                final float INAPP_PRICE = monthPrice / PRICE_UNIT;

                final String PRICE = skuMonthly.getPrice();

                if (txtOneMonthCurrency != null && txtOneMonthPrice != null && txtMonthlyPrice != null) {

                    if (app_subs_description_monthly_price != null && !(app_subs_description_monthly_price.isEmpty())) {

                        txtOneMonthCurrency.setText(skuMonthly.getPriceCurrencyCode());
                        txtOneMonthPrice.setText(format2Decimals(INAPP_PRICE, PRICE));
                        txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price, skuMonthly.getPriceCurrencyCode() + " " + format2Decimals(INAPP_PRICE, PRICE)));
                    }
                }
            }
            else {

                updateOneMonthPrices();
            }
        }
        else {

            updateOneMonthPrices();
        }

        boolean monthlySixEmpty = PurchaseManager.getInstance().getSixMonthlySkuDetails().isEmpty();

        if (!monthlySixEmpty) {

            SkuDetails skuMonthlySix = getGson().fromJson(PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class);

            if (skuMonthlySix != null) {

                long sixMonthPrice = skuMonthlySix.getPriceAmountMicros();

                // Per-month price of the six-month plan, rounded up to a whole number for the
                // card: 29,990,000 micros is 29.99, and divided by 6 that is about 4.998, shown as
                // 5.
                final float INAPP_PRICE_MONTHLY = (sixMonthPrice / PRICE_UNIT) / SIX_MONTHS;

                final float INAPP_PRICE_FULL = sixMonthPrice / 1000000L;

                final String PRICE = skuMonthlySix.getPrice();

                if (txtSixMonthCurrency != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null && txtSixMonthlyPrice != null && keywordSixMonths != null) {

                    if (app_subs_description_six_monthly_price != null && !(app_subs_description_six_monthly_price.isEmpty())) {

                        txtSixMonthCurrency.setText(skuMonthlySix.getPriceCurrencyCode());
                        txtSixMonthPrice.setText(String.valueOf(((int) Math.ceil(INAPP_PRICE_MONTHLY))));
                        txtSixMonthFullPrice.setText(format2Decimals(INAPP_PRICE_FULL, PRICE));
                        txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price, skuMonthlySix.getPriceCurrencyCode() + " " + format2Decimals(INAPP_PRICE_FULL, PRICE)));

                        // Compares the six-month price with six monthly payments. With 4.99
                        // monthly and 19.99 for six months, 19.99 / 29.94 is about 0.668, so the
                        // label shows 34%.
                        int percentOff = calculateDiscount(1, monthPrice, 2, sixMonthPrice);

                        if (SIX_MONTH_OFFER_LABEL != null) {

                            keywordSixMonths.setText(String.format(SIX_MONTH_OFFER_LABEL, percentOff + "%"));
                        }
                    }
                }
            }
            else {

                updateSixMonthPrices();
            }
        }
        else {

            updateSixMonthPrices();
        }

        boolean monthlyTwelveEmpty = PurchaseManager.getInstance().getTwelveMonthlySkuDetails().isEmpty();

        if (!monthlyTwelveEmpty) {

            SkuDetails skuMonthlyTwelve = getGson().fromJson(PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class);

            if (skuMonthlyTwelve != null) {

                long twelveMonthPrice = skuMonthlyTwelve.getPriceAmountMicros();

                final float INAPP_PRICE_FULL = (twelveMonthPrice / PRICE_UNIT);

                final float INAPP_PRICE_MONTHLY = INAPP_PRICE_FULL / YEAR_MONTHS;

                final String PRICE = skuMonthlyTwelve.getPrice();

                if (txtTwelveMonthCurrency != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null && txtYearlyPrice != null && keywordTwelveMonths != null) {

                    if (app_subs_description_yearly_price != null && !(app_subs_description_yearly_price.isEmpty())) {

                        txtTwelveMonthCurrency.setText(skuMonthlyTwelve.getPriceCurrencyCode());
                        // Per-month price of the yearly plan, rounded up: 47.99 / 12 is about
                        // 3.999, shown as 4.
                        txtTwelveMonthPrice.setText(String.valueOf(((int) Math.ceil(INAPP_PRICE_MONTHLY))));
                        txtTwelveMonthFullPrice.setText(format2Decimals(INAPP_PRICE_FULL, PRICE));
                        txtYearlyPrice.setText(String.format(app_subs_description_yearly_price, skuMonthlyTwelve.getPriceCurrencyCode() + " " + format2Decimals(INAPP_PRICE_FULL, PRICE)));

                        // Same comparison against twelve monthly payments: 4.99 monthly and 47.99
                        // yearly give 47.99 / 59.88, about 0.801, and 100 - 80.14 rounds up to
                        // 20%.
                        int percentOff = calculateDiscount(1, monthPrice, 3, twelveMonthPrice);

                        if (TWELVE_MONTH_OFFER_LABEL != null) {

                            keywordTwelveMonths.setText(String.format(TWELVE_MONTH_OFFER_LABEL, percentOff + "%"));
                        }
                    }
                }
            }
            else {

                updateTwelveMonthPrices();
            }
        }
        else {

            updateTwelveMonthPrices();
        }

        if (txtAppNamePro != null) {

            txtAppNamePro.setText(String.format(app_name_pro, appNAME));
        }

        if (txtSubsDescription != null) {

            txtSubsDescription.setText(String.format(app_subs_description, appNAME));
        }

    }

    /**
     * Redraws the plan selection in two passes. First all three cards, their offer keywords and
     * the subscription button are reset to the unselected look. Then the card for
     * SUBSCRIPTION_TYPE turns blue, its offer keyword appears (six- and twelve-month only) and the
     * button is shown again. Finally the button text follows the stored purchase: for the owned
     * selected plan it reads Manage when auto-renewing, otherwise Resubscribe, and every other
     * case reads Continue. The shimmer is turned off only in the Manage state.
     */
    public final void updatePlanSelectionUi()

    {

        hideSubsPurchaseButton();

        if (keywordTwelveMonths != null && keywordSixMonths != null && keywordOneMonth != null) {

            keywordOneMonth.setVisibility(View.GONE);
            keywordSixMonths.setVisibility(View.GONE);
            keywordTwelveMonths.setVisibility(View.GONE);
        }

        // Colour lookups need a live context, so each card reset is skipped when the activity is
        // gone or the fragment is detached.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            if (txtOneMonthLabel != null && txtOneMonthPrice != null && txtPerMonthLabel != null && txtOneMonthCurrency != null && layOneMonths != null) {

                txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            if (txtSixMonthLabel != null && txtPerSixMonthLabel != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null && txtSixMonthCurrency != null && laySixMonths != null) {

                txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            if (txtTwelveMonthLabel != null && txtPerTwelveMonthLabel != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null && txtTwelveMonthCurrency != null && layTwelveMonths != null) {

                txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

        // Values outside 1 to 3, such as 4 for the one-time purchase, highlight no card and leave
        // the subscription button hidden.
        switch (SUBSCRIPTION_TYPE) {
            case 1: // Monthly
                showSubsPurchaseButton();

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null) {
                        if (txtOneMonthLabel != null && txtPerMonthLabel != null && txtOneMonthPrice != null && txtOneMonthCurrency != null && layOneMonths != null) {
                            keywordSixMonths.setVisibility(View.GONE);
                            keywordTwelveMonths.setVisibility(View.GONE);
                            keywordOneMonth.setVisibility(View.GONE);
                            txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                        }
                    }
                }
                break;
            case 2: // Six months
                showSubsPurchaseButton();

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null) {
                        if (txtSixMonthLabel != null && txtPerSixMonthLabel != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null && txtSixMonthCurrency != null && laySixMonths != null) {
                            keywordSixMonths.setVisibility(View.VISIBLE);
                            keywordTwelveMonths.setVisibility(View.GONE);
                            keywordOneMonth.setVisibility(View.GONE);
                            txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                        }
                    }
                }
                break;
            case 3: // 12 Months
                showSubsPurchaseButton();

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null) {
                        if (txtTwelveMonthLabel != null && txtPerTwelveMonthLabel != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null && txtTwelveMonthCurrency != null && layTwelveMonths != null) {
                            keywordSixMonths.setVisibility(View.GONE);
                            keywordTwelveMonths.setVisibility(View.VISIBLE);
                            keywordOneMonth.setVisibility(View.GONE);
                            txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                            txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                            layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                        }
                    }
                }
                break;
        }

        // Purchased state of the selected plan
        String currentPlanId = getCurrentPlanId();

        if (PurchaseManager.getInstance().isPurchased()) {

            // Get SKU of the purchased Plan
            Purchase purchasedCard = getGson().fromJson((PurchaseManager.getInstance().getPurchasedDetail()), Purchase.class);

            if (purchasedCard != null) {

                String idPurchased = purchasedCard.getSku();

                // An empty selected plan ID (type 0 or 4) cannot equal a non-empty stored SKU, so
                // those cases fall through to Continue.
                if (idPurchased != null && !idPurchased.isEmpty() && currentPlanId.equals(idPurchased)) {

                    boolean isAutoRenewalOn = purchasedCard.isAutoRenewing();

                    if (isAutoRenewalOn) {

                        if (btnSubsPurchase != null && btnManageSubscriptions != null) {

                            btnSubsPurchase.setText(btnManageSubscriptions);
                        }

                        if (shimmerEffect != null) {

                            shimmerEffect.hideShimmer();
                        }

                    }

                    else {

                        if (btnSubsPurchase != null && btnResubscribe != null) {

                            btnSubsPurchase.setText(btnResubscribe);
                        }

                        if (shimmerEffect != null) {

                            shimmerEffect.showShimmer(true);
                        }
                    }

                }

                else {

                    if (btnSubsPurchase != null && btnContinue != null) {

                        btnSubsPurchase.setText(btnContinue);

                        if (shimmerEffect != null) {

                            shimmerEffect.showShimmer(true);
                        }

                    }

                }

            }

        }

        else {

            if (btnSubsPurchase != null && btnContinue != null) {

                btnSubsPurchase.setText(btnContinue);

                if (shimmerEffect != null) {

                    shimmerEffect.showShimmer(true);
                }

            }

        }

    }

    /**
     * Clears every sign of ownership and redraws the purchase screen. The stored purchase JSON is
     * wiped with a synchronous commit, the purchased and ad-free flags are turned off, and the
     * purchase kind is re-derived when extractOnlySelection is true. isRestore adds the
     * nothing-to-restore snackbar. The render method is picked from the app's offer, not from
     * CURRANT_PURCHASE_TYPE.
     */
    public final void resetPurchaseState(boolean extractOnlySelection, boolean isRestore)

    {

        PurchaseManager helper = PurchaseManager.getInstance();

        // An empty string is written instead of removing the key. Readers here that parse it with
        // Gson get null back and treat that as no purchase.
        helper.editor.putString("purchased_detail", "");
        helper.editor.commit();

        PurchaseManager.getInstance().setPurchased(false);

        // AdManager's ad-free flag copies the purchased flag, which is false at this point.
        AdManager.getInstance().setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());

        updatePurchaseType(extractOnlySelection);

        if (isRestore) {

            showSnackbar(purchase_text_nothing_to_restore);
        }

        if (isInAppPurchaseType()) {

            showInAppPurchaseUi();
        }

        else if (isSubsPurchaseType()) {

            showSubsPurchaseUi();
        }

        else if (isBothPurchaseType()) {

            showBothPurchaseUi();
        }

    }

    /**
     * Shows the owned one-time purchase. It sets the purchased and ad-free flags, hides every
     * purchase control and the white background, then shows the purchased banner.
     * setupConsumeButton runs last because it can make the white background and the consume button
     * visible again.
     */
    public final void markPurchased(Purchase purchase) {
        PurchaseManager.getInstance().setPurchased(true);

        AdManager.getInstance().setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());

        hideInAppButtons();
        if (laySuccessOneTimePurchased != null)
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        hideSubsPurchaseButton();
        hideSubsContainers();
        if (containerSubsDetails != null)
            containerSubsDetails.setVisibility(View.GONE);
        if (relativeWhiteSimmerBg != null)
            relativeWhiteSimmerBg.setVisibility(View.GONE);
        showPurchasedLayout();
        setupConsumeButton(purchase);
    }

    /**
     * Subscription counterpart of markPurchased. It sets the flags and lets updatePlanSelectionUi
     * switch the button to Manage or Resubscribe from the stored purchase, which
     * handlePurchaseSuccess has already saved.
     */
    public final void showPurchasedState()

    {

        PurchaseManager.getInstance().setPurchased(true);

        AdManager.getInstance().setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());

        updatePlanSelectionUi();
    }

    /**
     * Shows the consume button only when AppConstants.isConsumeEnabled is on, the app sells
     * one-time purchases, and a purchase is given. That purchase is kept in purchaseToConsume for
     * the click handler. A null purchase or disabled consuming hides the button.
     */
    public final void setupConsumeButton(Purchase purchase) {

        if (AppConstants.isConsumeEnabled && (isInAppPurchaseType() || isBothPurchaseType())) {

            if (purchase != null) {

                if (relativeWhiteSimmerBg != null)
                    relativeWhiteSimmerBg.setVisibility(View.VISIBLE);

                if (btnConsume != null) {

                    if (btnConsume_ != null)
                        btnConsume.setText(btnConsume_);
                }

                if (btnConsume != null)
                    btnConsume.setVisibility(View.VISIBLE);

                purchaseToConsume = purchase;
            }

            else {

                if (btnConsume != null)
                    btnConsume.setVisibility(View.GONE);
            }
        }

        else {

            if (btnConsume != null)
                btnConsume.setVisibility(View.GONE);
        }
    }

    /**
     * Percent saved by buying the second plan instead of the first plan repeatedly. Plan codes 1,
     * 2 and 3 map to 1, 6 and 12 months. The second plan's months are divided by the first plan's
     * with integer division, so plan1 must be one of these codes, or the division by 0 throws
     * ArithmeticException. The result is 100 minus the price ratio in percent, rounded up.
     */
    public final int calculateDiscount(int plan1, long plan1Price, int plan2, long plan2Price) {
        int longerPlanMonths = 0;
        int shorterPanMonths = 0;

        switch (plan1) {
            case 1:
                longerPlanMonths = 1;
                break;
            case 2:
                longerPlanMonths = 6;
                break;
            case 3:
                longerPlanMonths = 12;
                break;
        }
        switch (plan2) {
            case 1:
                shorterPanMonths = 1;
                break;
            case 2:
                shorterPanMonths = 6;
                break;
            case 3:
                shorterPanMonths = 12;
                break;
        }

        // Integer division: 12 / 1 gives 12 and 6 / 1 gives 6, but 6 / 12 gives 0, so the first
        // plan has to be the shorter one for a usable count.
        final int MONTH_DIFFERENCE = shorterPanMonths / longerPlanMonths;

        final float PRICE_FROM_SHORTER_PLAN = plan1Price / 1000000F;

        final float PRICE_FROM_LONGER_PLAN = plan2Price / 1000000F;

        return (int) Math.ceil(100 - ((PRICE_FROM_LONGER_PLAN) / (PRICE_FROM_SHORTER_PLAN * MONTH_DIFFERENCE)) * 100);
    }

    /**
     * Shows an error dialog titled Error with one OK button. Nothing is shown without a live
     * activity, and any exception is printed and swallowed.
     */
    public void complain(String message) {
        try {
            final ConfirmDialog confirmDialog = DialogFactory.newInstance("Error", message, "OK");
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                Dialog dialog = confirmDialog.createDialog(baseActivity);
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every product ID, label and format string from resources before any view exists, so
     * later UI and billing code can read plain fields. DEFAULT_PURCHASE_SELECTION is parsed as an
     * integer, and a non-numeric value throws NumberFormatException here. The final
     * updatePurchaseType(true) derives the starting purchase kind from that default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        terms_of_use_link = getString(R.string.terms_of_use_link);
        privacy_policy_link = getString(R.string.privacy_policy_link);
        purchase_text_restored_successfully = getString(R.string.purchase_text_restored_successfully);
        purchase_text_nothing_to_restore = getString(R.string.purchase_text_nothing_to_restore);
        // Creates the Gson instance early. getGson creates a new one later if releaseResources has
        // cleared it.
        getGson();
        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        setToolbarTitle(R.string.drawer_premium);
        appNAME = getString(R.string.app_name);
        PURCHASE_ID_AD_FREE = getString(R.string.PURCHASE_ID_AD_FREE);
        MONTHLY_PURCHASE_ID = getString(R.string.MONTHLY_PURCHASE_ID);
        SIX_MONTHLY_PURCHASE_ID = getString(R.string.SIX_MONTHLY_PURCHASE_ID);
        TWELVE_MONTHLY_PURCHASE_ID = getString(R.string.TWELVE_MONTHLY_PURCHASE_ID);
        PURCHASE_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_TYPE_BOTH = getString(R.string.BOTH);
        APPLICATION_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        defaultSubscriptionType = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));
        SUBSCRIPTION_TYPE = defaultSubscriptionType;

        // Billing
        PaymentKey = getString(R.string.PaymentKey);
        btnContinue = getString(R.string.btnContinue);
        btnManageSubscriptions = getString(R.string.btnManageSubscriptions);
        btnResubscribe = getString(R.string.btnResubscribe);
        btnConsume_ = getString(R.string.btnConsume);
        MONTHLY_PURCHASE_AMOUNT = getString(R.string.MONTHLY_PURCHASE_AMOUNT);
        SIX_MONTHLY_PURCHASE_AMOUNT = getString(R.string.SIX_MONTHLY_PURCHASE_AMOUNT);
        TWELVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.TWELVE_MONTHLY_PURCHASE_AMOUNT);
        LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = getString(R.string.LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY);
        PER_MONTH_OF_MONTH = getString(R.string.PER_MONTH_OF_MONTH);
        PER_MONTH_OF_SIX_MONTHLY = getString(R.string.PER_MONTH_OF_SIX_MONTHLY);
        PER_MONTH_OF_TWELVE_MONTHLY = getString(R.string.PER_MONTH_OF_TWELVE_MONTHLY);
        PRICE_CURRENCY = getString(R.string.PRICE_CURRENCY);
        // Subs Detail Description
        app_subs_description = getString(R.string.app_subs_description);
        app_name_pro = getString(R.string.app_name_pro);
        app_subs_description_monthly_price = getString(R.string.app_subs_description_monthly_price);
        app_subs_description_six_monthly_price = getString(R.string.app_subs_description_six_monthly_price);
        app_subs_description_yearly_price = getString(R.string.app_subs_description_yearly_price);
        btn_buy = getString(R.string.btn_buy);
        in_app_price = getString(R.string.in_app_price);
        REMOVE_ADS_AMOUNT = getString(R.string.REMOVE_ADS_AMOUNT);
        SIX_MONTH_OFFER_LABEL = getString(R.string.SIX_MONTH_OFFER_LABEL);
        TWELVE_MONTH_OFFER_LABEL = getString(R.string.TWELVE_MONTH_OFFER_LABEL);
        SIX_MONTH_OFFER = getString(R.string.SIX_MONTH_OFFER);
        TWELVE_MONTH_OFFER = getString(R.string.TWELVE_MONTH_OFFER);
        please_wait = getString(R.string.please_wait);
        pending_dialog_title = getString(R.string.pending_dialog_title);
        pending_dialog_msg = getString(R.string.pending_dialog_msg);
        price_change_dialog_title = getString(R.string.price_change_dialog_title);
        price_change_dialog_msg = getString(R.string.price_change_dialog_msg);
        // END Billing

        updatePurchaseType(true); // Initial selection
    }

    /**
     * Inflates the layout, looks up the views into fields, and starts the card list auto-scroll
     * one second after creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_premium_new, container, false);

        keywordSixMonths = view.findViewById(R.id.keywordSixMonths);
        keywordOneMonth = view.findViewById(R.id.keywordOneMonth);
        keywordTwelveMonths = view.findViewById(R.id.keywordTwelveMonths);

        layOneMonths = view.findViewById(R.id.layOneMonths);
        txtOneMonthPrice = view.findViewById(R.id.txtOneMonthPrice);
        txtPerMonthLabel = view.findViewById(R.id.txtPerMonthLabel);
        txtOneMonthLabel = view.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthLabel = view.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthCurrency = view.findViewById(R.id.txtOneMonthCurrency);

        laySixMonths = view.findViewById(R.id.laySixMonths);
        txtSixMonthFullPrice = view.findViewById(R.id.txtSixMonthFullPrice);
        txtSixMonthPrice = view.findViewById(R.id.txtSixMonthPrice);
        txtPerSixMonthLabel = view.findViewById(R.id.txtPerSixMonthLabel);
        txtSixMonthLabel = view.findViewById(R.id.txtSixMonthLabel);
        txtSixMonthCurrency = view.findViewById(R.id.txtSixMonthCurrency);

        layTwelveMonths = view.findViewById(R.id.layTwelveMonths);
        txtTwelveMonthFullPrice = view.findViewById(R.id.txtTwelveMonthFullPrice);
        txtTwelveMonthPrice = view.findViewById(R.id.txtTwelveMonthPrice);
        txtPerTwelveMonthLabel = view.findViewById(R.id.txtPerTwelveMonthLabel);
        txtTwelveMonthLabel = view.findViewById(R.id.txtTwelveMonthLabel);
        txtTwelveMonthCurrency = view.findViewById(R.id.txtTwelveMonthCurrency);

        btnInAppPurchase = view.findViewById(R.id.btnInAppPurchase);
        btnPurchaseText = view.findViewById(R.id.btnPurchaseText);

        btnConsume = view.findViewById(R.id.btnConsume);
        btnSubsPurchase = view.findViewById(R.id.btnSubsPurchase);
        containerSubPurchase = view.findViewById(R.id.containerSubPurchase);
        layTwelveMonthOfferLabel = view.findViewById(R.id.layTwelveMonthOfferLabel);
        laySixMonthOfferLabel = view.findViewById(R.id.laySixMonthOfferLabel);
        layOneMonthOfferLabel = view.findViewById(R.id.layOneMonthOfferLabel);

        listAllPremium = view.findViewById(R.id.listAllPremium);
        btnClose = view.findViewById(R.id.btnClose);
        tempButton = view.findViewById(R.id.tempButton);
        shimmerEffect = view.findViewById(R.id.shimmer_view_container);
        txtYearlyPrice = view.findViewById(R.id.txtYearlyPrice);
        txtSixMonthlyPrice = view.findViewById(R.id.txtSixMonthlyPrice);
        txtMonthlyPrice = view.findViewById(R.id.txtMonthlyPrice);
        txtAppNamePro = view.findViewById(R.id.txtAppNamePro);
        txtSubsDescription = view.findViewById(R.id.txtSubsDescription);
        containerSubsDetails = view.findViewById(R.id.containerSubsDetails);
        laySuccessOneTimePurchased = view.findViewById(R.id.laySuccessOneTimePurchased);
        relativeWhiteSimmerBg = view.findViewById(R.id.relativeWhiteSimmerBg);
        txtViewTermsOfUseLink = view.findViewById(R.id.txtViewTermsOfUseLink);
        txtViewPrivacyPolicyLink = view.findViewById(R.id.txtViewPrivacyPolicyLink);
        containerLinkClick = view.findViewById(R.id.containerLinkClick);

        txtViewRestorePurchase = view.findViewById(R.id.txtViewRestorePurchase);
        btnRestoreSubs = view.findViewById(R.id.btn_restore_subs);

        // A Handler built without a Looper binds to the creating thread, which for onCreateView is
        // the main thread, so the scroll steps run on the UI thread.
        handler = new Handler();
        // Scrolls the list by dx and reposts itself every durationInMS milliseconds. It stops once
        // onDestroyView or releaseResources has nulled the list or handler, or once
        // releaseResources removes its callbacks.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (listAllPremium != null && handler != null) {
                    listAllPremium.smoothScrollBy(dx, 0);
                    handler.postDelayed(this, durationInMS);
                }
            }
        };
        // The first step waits one second after the view is created.
        if (handler != null && runnable != null)
            handler.postDelayed(runnable, 1000);

        return view;
    }

    /**
     * Closes the billing connection by hand when the client reports ready. It casts the client to
     * BillingClientImpl, destroys its broadcast manager, detaches the service connection's
     * listener, unbinds from the service and stops its executor. Any exception is logged, and
     * clientState is set to 3 in finally whether the steps succeed or not. A client that is not
     * ready is left untouched and stays in the controller. releaseResources runs afterwards in
     * both cases.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        if (mBillingManager != null) {
            BillingClient internalClient = this.mBillingManager.internalClient;
            if (internalClient != null && internalClient.isReady()) {
                BillingClientImpl billingClient = (BillingClientImpl) this.mBillingManager.internalClient;
                if (billingClient != null) {
                    try {
                        billingClient.broadcastManager.destroy();
                        if (billingClient.serviceConnection != null) {
                            BillingClientImpl.BillingServiceConnection serviceConnection = billingClient.serviceConnection;
                            // listener and disconnected are changed together while holding the
                            // connection's own lock.
                            synchronized (serviceConnection.lock) {
                                serviceConnection.listener = null;
                                serviceConnection.disconnected = true;
                            }
                        }
                        // Unbinding needs both a connection and a bound service, and the
                        // connection field is nulled only in that case.
                        if (!(billingClient.serviceConnection == null || billingClient.service == null)) {
                            zzb.zza("BillingClient", "Unbinding from service.");
                            billingClient.applicationContext.unbindService(billingClient.serviceConnection);
                            billingClient.serviceConnection = null;
                        }
                        billingClient.service = null;
                        if (billingClient.executorService != null) {
                            billingClient.executorService.shutdownNow();
                            billingClient.executorService = null;
                        }
                    } catch (Exception e) {
                        String valueOf = String.valueOf(e);
                        zzb.zzb("BillingClient", new StringBuilder(valueOf.length() + 48)
                                .append("There was an exception while ending connection: ").append(valueOf).toString());
                    } finally {
                        billingClient.clientState = 3;
                    }
                }
                // Only a client that reported ready is removed from the controller here.
                this.mBillingManager.internalClient = null;
            }
        }
        releaseResources();
    }

    /**
     * Removes click listeners and nulls the view fields so the view tree can be freed while the
     * fragment object lives on. Billing callbacks that arrive after this find the views null, and
     * the null checks in the UI methods make them skip those views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listAllPremium != null) {
            listAllPremium.setAdapter(null);
            listAllPremium.removeAllViews();
            listAllPremium = null;
        }
        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setOnClickListener(null);
            txtViewRestorePurchase = null;
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setOnClickListener(null);
            btnRestoreSubs = null;
        }
        if (txtViewPrivacyPolicyLink != null) {
            txtViewPrivacyPolicyLink.setOnClickListener(null);
            txtViewPrivacyPolicyLink = null;
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(null);
            btnClose = null;
        }
        if (premiumAdapter != null) {
            premiumAdapter = null;
        }
        // The card list is emptied but kept, so onViewCreated on a new view adds the five paths
        // once instead of appending duplicates.
        if (premiumCardList != null) {
            premiumCardList.clear();
        }
        if (tempButton != null) {
            tempButton.setOnClickListener(null);
            tempButton = null;
        }
        if (layTwelveMonths != null) {
            layTwelveMonths.setOnClickListener(null);
            layTwelveMonths.removeAllViews();
            layTwelveMonths = null;
        }
        if (laySixMonths != null) {
            laySixMonths.setOnClickListener(null);
            laySixMonths.removeAllViews();
            laySixMonths = null;
        }
        if (layOneMonths != null) {
            layOneMonths.setOnClickListener(null);
            layOneMonths.removeAllViews();
            layOneMonths = null;
        }
        if (txtTwelveMonthLabel != null) {
            txtTwelveMonthLabel = null;
        }
        if (txtPerTwelveMonthLabel != null) {
            txtPerTwelveMonthLabel = null;
        }
        if (txtTwelveMonthPrice != null) {
            txtTwelveMonthPrice = null;
        }
        if (txtTwelveMonthFullPrice != null) {
            txtTwelveMonthFullPrice = null;
        }
        if (txtSixMonthLabel != null) {
            txtSixMonthLabel = null;
        }
        if (txtPerSixMonthLabel != null) {
            txtPerSixMonthLabel = null;
        }
        if (txtSixMonthPrice != null) {
            txtSixMonthPrice = null;
        }
        if (txtSixMonthFullPrice != null) {
            txtSixMonthFullPrice = null;
        }
        if (txtOneMonthLabel != null) {
            txtOneMonthLabel = null;
        }
        if (txtPerMonthLabel != null) {
            txtPerMonthLabel = null;
        }
        if (txtOneMonthPrice != null) {
            txtOneMonthPrice = null;
        }
        if (txtOneMonthCurrency != null) {
            txtOneMonthCurrency = null;
        }
        if (txtSixMonthCurrency != null) {
            txtSixMonthCurrency = null;
        }
        if (txtTwelveMonthCurrency != null) {
            txtTwelveMonthCurrency = null;
        }
        if (keywordTwelveMonths != null) {
            keywordTwelveMonths = null;
        }
        if (keywordSixMonths != null) {
            keywordSixMonths = null;
        }
        if (keywordOneMonth != null) {
            keywordOneMonth = null;
        }
        if (btnSubsPurchase != null) {
            btnSubsPurchase.setOnClickListener(null);
            btnSubsPurchase = null;
        }
        if (btnInAppPurchase != null) {
            btnInAppPurchase.setOnClickListener(null);
            btnInAppPurchase = null;
        }
        if (containerSubsDetails != null) {
            containerSubsDetails = null;
        }
        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.removeAllViews();
            relativeWhiteSimmerBg = null;
        }
        if (laySixMonthOfferLabel != null) {
            laySixMonthOfferLabel.removeAllViews();
            laySixMonthOfferLabel = null;
        }
        if (layTwelveMonthOfferLabel != null) {
            layTwelveMonthOfferLabel.removeAllViews();
            layTwelveMonthOfferLabel = null;
        }
        if (layOneMonthOfferLabel != null) {
            layOneMonthOfferLabel.removeAllViews();
            layOneMonthOfferLabel = null;
        }
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.removeAllViews();
            laySuccessOneTimePurchased = null;
        }
        if (btnConsume != null) {
            btnConsume.setOnClickListener(null);
            btnConsume = null;
        }
        if (containerSubPurchase != null) {
            containerSubPurchase.removeAllViews();
            containerSubPurchase = null;
        }
        if (txtAppNamePro != null) {
            txtAppNamePro = null;
        }
        if (txtSubsDescription != null) {
            txtSubsDescription = null;
        }
        if (txtMonthlyPrice != null) {
            txtMonthlyPrice = null;
        }
        if (txtSixMonthlyPrice != null) {
            txtSixMonthlyPrice = null;
        }
        if (txtYearlyPrice != null) {
            txtYearlyPrice = null;
        }
        if (txtViewTermsOfUseLink != null) {
            txtViewTermsOfUseLink.setOnClickListener(null);
            txtViewTermsOfUseLink = null;
        }
        if (containerLinkClick != null) {
            containerLinkClick = null;
        }
    }

    /**
     * releaseResources runs both here and in onDestroy. Every step checks for null first, so the
     * second call finds the fields already cleared and changes nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    /**
     * Drops the fragment's non-view resources: Gson and the price formatter, the consume purchase,
     * the app name and card list, the shimmer, and the auto-scroll callbacks. After this, getGson
     * builds a new Gson on demand, and onViewCreated skips the carousel setup because
     * premiumCardList is null.
     */
    public final void releaseResources() {
        if (gson != null) {
            gson = null;
        }
        if (decimalFormat != null) {
            decimalFormat = null;
        }
        if (purchaseToConsume != null) {
            purchaseToConsume = null;
        }
        if (appNAME != null) {
            appNAME = null;
        }
        if (premiumCardList != null) {
            premiumCardList.clear();
            premiumCardList = null;
        }
        if (shimmerEffect != null) {
            shimmerEffect.onDetachedFromWindow();
            shimmerEffect = null;
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    /**
     * Hides the toolbar and re-syncs ownership with the store on every resume, without the
     * progress bar that a user restore shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideToolbar();

        // Restore shared preference for lifetime purchased / subscription
        restorePurchases(false);
    }

    /**
     * Sets up the card carousel and the click handlers, draws the screen for the app's offer, then
     * adjusts it to the purchase stored in PurchaseManager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

            if (premiumCardList != null && listAllPremium != null) {

                // Five card image paths, shown in this order and repeated by the adapter.
                premiumCardList.add("premium_card/img_remove_ads.png");
                premiumCardList.add("premium_card/img_premium_templates.png");
                premiumCardList.add("premium_card/img_unlimited_graphics.png");
                premiumCardList.add("premium_card/img_remove_collage.png");
                premiumCardList.add("premium_card/img_remove_watermark.png");

                premiumAdapter = new PremiumCardAdapter(new ImageLoader(baseActivity.getApplicationContext()), premiumCardList);
                // A one-row horizontal grid. With five cards repeated five times by the adapter,
                // the auto-scroll has 25 items to run through.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 1, GridLayoutManager.HORIZONTAL, false);
                listAllPremium.setLayoutManager(gridLayoutManager);
                listAllPremium.setAdapter(premiumAdapter);
                listAllPremium.addOnItemTouchListener(new AutoScrollTouchListener(PremiumFragment.this));
                listAllPremium.addOnScrollListener(new PremiumListScrollListener(PremiumFragment.this));

            }

        }

        // Listeners are attached all or nothing: if any of these twelve views is missing from the
        // layout, no button on the screen responds.
        if (btnClose != null && layOneMonths != null && laySixMonths != null && layTwelveMonths != null && btnInAppPurchase != null && btnConsume != null && btnSubsPurchase != null && tempButton != null && txtViewTermsOfUseLink != null && txtViewPrivacyPolicyLink != null && txtViewRestorePurchase != null && btnRestoreSubs != null) {
            btnClose.setOnClickListener(this);
            layOneMonths.setOnClickListener(this);
            laySixMonths.setOnClickListener(this);
            layTwelveMonths.setOnClickListener(this);
            btnInAppPurchase.setOnClickListener(this);
            btnConsume.setOnClickListener(this);
            btnSubsPurchase.setOnClickListener(this);
            tempButton.setOnClickListener(this);
            txtViewTermsOfUseLink.setOnClickListener(this);
            txtViewPrivacyPolicyLink.setOnClickListener(this);
            txtViewRestorePurchase.setOnClickListener(this);
            btnRestoreSubs.setOnClickListener(this);
        }
        if (isInAppPurchaseType()) {

            showInAppPurchaseUi();
        }

        else if (isSubsPurchaseType()) {

            showSubsPurchaseUi();
        }

        else if (isBothPurchaseType())

        {
            showBothPurchaseUi();
        }

        // An empty ID means nothing is stored as owned, so the rendering above stands. An owned
        // ad-free product switches to the owned layout with a consume button built from the stored
        // JSON. An owned plan selects that plan's card, so the button reads Manage or Resubscribe.
        String activePurchaseId = getActivePurchaseId();

        if (!activePurchaseId.isEmpty()) {

            if (PURCHASE_ID_AD_FREE.equals(activePurchaseId)) {

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                showPurchasedLayout();
                if (relativeWhiteSimmerBg != null)
                    relativeWhiteSimmerBg.setVisibility(View.GONE);
                hideSubsContainers();
                // The stored record is parsed again to give setupConsumeButton a purchase whose
                // token the consume click can use.
                setupConsumeButton(getGson().fromJson((PurchaseManager.getInstance().getPurchasedDetail()), Purchase.class));
            }

            else if ((getPlanId(1)).equals(activePurchaseId)) {

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                SUBSCRIPTION_TYPE = 1; // Monthly
                updatePlanSelectionUi();
            }

            else if ((getPlanId(2)).equals(activePurchaseId))

            {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                SUBSCRIPTION_TYPE = 2; // six months
                updatePlanSelectionUi();
            }

            else if ((getPlanId(3)).equals(activePurchaseId))

            {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                SUBSCRIPTION_TYPE = 3; // 12 months
                updatePlanSelectionUi();
            }

        }

    }

    /**
     * Routes every click on this screen. Plan cards switch the selection, purchase buttons start
     * billing flows once the manager is connected, restore links query owned purchases, and text
     * links open external pages. When the manager is missing or not connected, the purchase paths
     * create one instead of purchasing, so the user has to press again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

                    baseActivity.finish();
                }

                break;

            case R.id.layOneMonths:

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                // The screen is redrawn only when the selection changes, while the purchase kind
                // is set to subscription either way.
                if (SUBSCRIPTION_TYPE != 1) {

                    SUBSCRIPTION_TYPE = 1;
                    updatePlanSelectionUi();
                }

                break;
            case R.id.laySixMonths:

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                if (SUBSCRIPTION_TYPE != 2) {

                    SUBSCRIPTION_TYPE = 2;

                    updatePlanSelectionUi();
                }

                break;
            case R.id.layTwelveMonths:

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                if (SUBSCRIPTION_TYPE != 3) {

                    SUBSCRIPTION_TYPE = 3;
                    updatePlanSelectionUi();
                }

                break;
            // Checks subscriptions directly with the client's synchronous queryPurchases, and runs
            // queryInventory when the result holds no purchase list.
            case R.id.tempButton:

                if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {

                    Purchase.PurchasesResult alreadyPurchasedItems = null;

                    BillingClient internalClient = mBillingManager.internalClient;

                    if (internalClient != null) {

                        alreadyPurchasedItems = internalClient.queryPurchases("subs");
                    }

                    String purchasesResult = "PurchasesResult : " + alreadyPurchasedItems.purchasesList;

                    if (alreadyPurchasedItems.purchasesList == null) {

                        queryInventory();
                    }

                }

                else {

                    showSnackbar("Either purchase not initialized or purchaseToConsume is null,please try again");
                    initBillingManager(false);
                }

                break;
            case R.id.btnInAppPurchase:

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;

                if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {

                    if (isCurrentInAppPurchase()) {

                        try {

                            // The in-app SKU details come from the JSON cached by the SKU query;
                            // an empty cache parses to null, which is passed on as is.
                            SkuDetails skuDetails = getGson().fromJson(PurchaseManager.getInstance().getInAppSkuDetails(), SkuDetails.class);
                            // oldSkuId holds the stored purchase token, not a SKU. It goes in as
                            // the last argument, while the old SKU argument is empty.
                            String oldSkuId = getActivePurchaseToken();
                            if (!isProcessRunning) {
                                isProcessRunning = true;
                                isCelebrationDialogShow = true;
                                mBillingManager.launchBillingFlow(PURCHASE_ID_AD_FREE, skuDetails, "", 1, oldSkuId);
                            }
                        } catch (Throwable t) {
                            String errorGenerated = ActivityUtils.buildErrorMessage("InAppBilling", "purchaseInApp()", "initiatePurchaseFlow", "Error querying inventory. " + "Another async operation in progress.", -1, appNAME, "This error getting in try/catch.");
                            if (FirebaseCrashlytics.getInstance() != null) {

                                FirebaseCrashlytics.getInstance().recordException(new Exception(errorGenerated));
                            }

                            complain(("Error launching purchase flow. Another async operation in progress."));
                        }
                    }
                }

                else {

                    initBillingManager(false);
                }

                break;
            // Consumes the owned one-time purchase so it can be bought again, but only with
            // consuming enabled and the one-time kind selected. A token already in
            // tokensToBeConsumed is not sent twice; the listener's onNotReady is called instead,
            // which clears the running flag. Otherwise the token is recorded, ConsumeParams is
            // built, and the ConsumeRunnable runs now or after connecting, with
            // ConsumeResponseHandler taking the result.
            case R.id.btnConsume:
                if (AppConstants.isConsumeEnabled && isCurrentInAppPurchase()) {
                    // Without a connected manager or a purchase to consume, the user is asked to
                    // retry while a new manager is created.
                    if (mBillingManager != null && mBillingManager.lastResponseCode == 0 && purchaseToConsume != null) {
                        if (!isProcessRunning) {
                            isProcessRunning = true;
                            showProgressBarWithoutHide(please_wait);

                            BillingClientController billingManager = this.mBillingManager;
                            String purchaseToken = purchaseToConsume.getPurchaseToken();
                            purchaseToConsume.parsedJson.optString("developerPayload");

                            // Skip tokens whose consumption is already in progress
                            Set<String> tokensToBeConsumed = billingManager.tokensToBeConsumed;
                            if (tokensToBeConsumed == null) {
                                billingManager.tokensToBeConsumed = new HashSet<>();
                            } else if (tokensToBeConsumed.contains(purchaseToken)) {
                                // A token already being consumed ends the click here, and the
                                // listener callback resets the flags so a later press can try
                                // again.
                                BillingClientController.BillingEventListener eventListener = billingManager.listener;
                                if (eventListener != null) {
                                    eventListener.onNotReady();
                                }
                                break;
                            }
                            billingManager.tokensToBeConsumed.add(purchaseToken);

                            ConsumeResponseHandler consumeResponseHandler = new ConsumeResponseHandler(billingManager);
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            ConsumeParams consumeParams = new ConsumeParams(null);
                            consumeParams.purchaseToken = purchaseToken;
                            ConsumeRunnable consumeRunnable = new ConsumeRunnable(billingManager, consumeParams, consumeResponseHandler);
                            // break leaves the switch once the runnable has run, which skips
                            // connectAndRun.
                            if (billingManager.ready) {
                                consumeRunnable.run();
                                break;
                            }
                            billingManager.connectAndRun(consumeRunnable);
                        }

                    }

                    else {

                        showSnackbar("Either purchase not initialized (BillingManager = null) or purchaseToConsume is null,please try again");
                        initBillingManager(false);
                    }
                }
                break;
            // Picks the subscription action from the stored purchase and the selected plan. If the
            // selected plan is owned with auto-renew on, the store's subscription management page
            // opens. If it is owned with auto-renew off, the purchase launches again to
            // resubscribe. Any other plan, or no stored purchase, launches a purchase that
            // launchSubsPurchaseFlow turns into a plan replacement when something is owned. Each
            // launch needs a connected manager and the subscription kind, and otherwise
            // initBillingManager runs.
            case R.id.btnSubsPurchase:

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    Purchase activePurchase = getGson().fromJson((PurchaseManager.getInstance().getPurchasedDetail()), Purchase.class);
                    if (activePurchase != null) {
                        String planId = activePurchase.getSku();

                        if (planId != null && !planId.isEmpty() && getCurrentPlanId().equals(planId)) {

                            boolean isAutoRenewalOn = activePurchase.isAutoRenewing();

                            if (!isAutoRenewalOn) {

                                if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {

                                    if (isCurrentSubsPurchase()) {

                                        launchSubsPurchaseFlow(getCurrentPlanId(), getCurrentSkuDetails());
                                    }

                                }

                                else {

                                    initBillingManager(false);
                                }

                            }

                            else {

                                // No purchase flow is launched on this path, so the success-dialog
                                // flag is cleared.
                                isCelebrationDialogShow = false;
                                // The page address carries the selected plan ID and this app's
                                // package name.
                                ActivityUtils.openUrl(baseActivity, "https://play.google.com/store/account/subscriptions?sku=" + (getCurrentPlanId()) + "&package=" + baseActivity.getPackageName());
                            }
                        }

                        else {

                            if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {
                                if (isCurrentSubsPurchase()) {
                                    launchSubsPurchaseFlow(getCurrentPlanId(), getCurrentSkuDetails());
                                }
                            } else {
                                initBillingManager(false);
                            }
                        }
                    } else {
                        if (mBillingManager != null && mBillingManager.lastResponseCode == 0) {
                            if (isCurrentSubsPurchase()) {
                                launchSubsPurchaseFlow(getCurrentPlanId(), getCurrentSkuDetails());
                            }
                        } else {
                            initBillingManager(false);
                        }
                    }
                }

                break;
            // Both restore controls run a user-visible restore: the progress bar is shown and
            // isRestore is stored on the billing manager.
            case R.id.txtViewRestorePurchase:
            case R.id.btn_restore_subs:

                restorePurchases(true);

                break;
            case R.id.txtViewTermsOfUseLink:

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    openLink(Uri.parse(terms_of_use_link));
                }

                break;
            case R.id.txtViewPrivacyPolicyLink:

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    openLink(Uri.parse(privacy_policy_link));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Lazily creates the Gson instance, since releaseResources may have set it to null.
     */
    public final Gson getGson()

    {
        if (gson == null)

        {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * Maps plan codes 1, 2 and 3 to the monthly, six-month and twelve-month product IDs. Any other
     * code gives an empty string, which matches no stored SKU.
     */
    public final String getPlanId(int planOption) {
        switch (planOption) {
            case 1:
                return MONTHLY_PURCHASE_ID;
            case 2:
                return SIX_MONTHLY_PURCHASE_ID;
            case 3:
                return TWELVE_MONTHLY_PURCHASE_ID;

            default:
                return "";
        }
    }

    /**
     * Parses the cached SKU details JSON for the selected plan; a selection outside 1 to 3 returns
     * null.
     */
    public final SkuDetails getCurrentSkuDetails()

    {

        switch (SUBSCRIPTION_TYPE)

        {
            case 1: // Monthly
                return getGson().fromJson(PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class);

            case 2: // six months
                return getGson().fromJson(PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class);

            case 3: // 12 Months
                return getGson().fromJson(PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class);
        }

        return null;
    }

    public final String getCurrentPlanId() {
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                return getPlanId(1);
            case 2:
                return getPlanId(2);
            case 3:
                return getPlanId(3);

            default:
                return "";
        }
    }

    /**
     * Returns the SKU of the stored owned purchase, or an empty string. When PurchaseManager says
     * purchased but the record parses to nothing or lacks a SKU, it starts restorePurchases(false)
     * and still returns empty, so callers treat the purchase as not owned for now.
     */
    public final String getActivePurchaseId() {
        if (PurchaseManager.getInstance().isPurchased() && PurchaseManager.getInstance().getPurchasedDetail() != null) {
            Purchase purchasedCard = getGson().fromJson(PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);
            if (purchasedCard == null || purchasedCard.getSku() == null || purchasedCard.getSku().isEmpty()) {
                restorePurchases(false);
            } else {
                return purchasedCard.getSku();
            }
        }
        return "";
    }

    /**
     * Returns the stored purchase's token, or an empty string when nothing is owned or the record
     * has no token. Unlike getActivePurchaseId, it starts no restore.
     */
    public final String getActivePurchaseToken() {

        if (PurchaseManager.getInstance().isPurchased() && PurchaseManager.getInstance().getPurchasedDetail() != null) {

            Purchase purchasedCard = getGson().fromJson(PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);

            if (purchasedCard != null && purchasedCard.getPurchaseToken() != null && !purchasedCard.getPurchaseToken().isEmpty()) {

                return purchasedCard.getPurchaseToken();
            }

        }

        return "";
    }

    /**
     * Chooses between the store's formatted price and that string with ".00" removed. amount % 1
     * is the fractional part: 4.99 gives about 0.99, so the string comes back unchanged, while 5.0
     * gives 0, so a formatted "5.00" becomes "5". The numeric amount is used only for this test.
     */
    public final String format2Decimals(float amount, String currency)

    {

        // fractional part of the amount
        double checkDecimal = amount % 1;

        // if there is a fractional part, return the price as it is
        if (checkDecimal != 0)
            return currency;

            // else drop the ".00" suffix
        else {

            return currency.replace(".00", "");
        }
    }

    /**
     * Adapter for the auto-scrolling carousel of image paths. It repeats the list and loads each
     * image through ImageLoader.
     */
    public class PremiumCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> cardList = new ArrayList<>();
        public ImageLoader imageLoader;

        public PremiumCardAdapter(ImageLoader imageLoader, ArrayList<String> cardList) {
            this.imageLoader = imageLoader;
            this.cardList = cardList;
            cardList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_premium,
                            viewGroup, false);
            return new PremiumCardViewHolder(v);
        }

        /**
         * Five paths give 25 positions, and an empty list gives no items.
         */
        @Override
        public int getItemCount() {
            // Repeats the cards so the list can keep auto-scrolling
            return cardList.size() * 5;
        }

        /**
         * Maps the position back onto the real list with a modulo: with five paths, position 7
         * shows index 2, the third path. An empty list or an empty path binds nothing, leaving the
         * holder's previous image in place.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof PremiumCardViewHolder) {
                final PremiumCardViewHolder premiumCardHolder = (PremiumCardViewHolder) holder;
                final String imagePath;
                if (cardList != null && cardList.size() > 0) {
                    final int realPosition = position % cardList.size();
                    imagePath = cardList.get(realPosition);
                    final String cardURL = (imagePath != null && imagePath.length() > 0) ? imagePath
                            : null;
                    if (cardURL != null) {
                        imageLoader.loadImage(premiumCardHolder.cardImage, cardURL, new
                                RequestListener() {
                                    // Both callbacks return false, so Glide carries on with its
                                    // normal handling of the loaded image or the failure.
                                    @Override
                                    public boolean onResourceReady(Object resource,
                                                     Object model, Target dataSource, DataSource target, boolean isFirstResource) {
                                        Drawable drawable = (Drawable) resource;
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                        return false;
                                    }
                                });
                    }
                }
            }
        }

        /**
         * Holds the card's image view, looked up once per inflated card.
         */
        public class PremiumCardViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView cardImage;

            public PremiumCardViewHolder(final View view) {
                super(view);
                cardImage = view.findViewById(R.id.premiumCard);
            }
        }
    }

}
