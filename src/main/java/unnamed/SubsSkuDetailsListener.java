/*
 * Handles the billing client's answer to a subscription query for three plans, matched by
 * getPurchaseId(1), (2) and (3). For each plan the fresh SkuDetails are compared with the copy
 * cached as JSON in PurchaseManager. If the user owns that plan and its price has gone up, a
 * price-change dialog opens and the cache is kept. Otherwise the fresh details replace the cache.
 * A failed query shows the billing message instead.
 */
package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.*;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class SubsSkuDetailsListener implements SkuDetailsResponseListener {
    public final NEWBusinessCardMainActivity activity;

    public SubsSkuDetailsListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // 0 is the billing library's OK code; any other code skips the list and goes to the
        // snackbar below.
        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            // An OK answer with no details changes no cache.
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                return;
            }
            // Gson gives null for a null or empty stored text, which counts as owning nothing.
            Purchase ownedPurchase = this.activity.getGson().fromJson(PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);
            // SKU of the product that is already purchased, empty if none
            String ownedSku;
            if (ownedPurchase == null || ownedPurchase.getSku() == null || ownedPurchase.getSku().isEmpty()) {
                ownedSku = "";
            } else {
                ownedSku = ownedPurchase.getSku();
            }
            // Null entries, and SKUs that match none of the three plan ids, are passed over.
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails != null) {
                    String sku = skuDetails.getSku();
                    long priceMicros = skuDetails.getPriceAmountMicros();
                    if (this.activity.getPurchaseId(1).equals(sku)) {
                        try {
                            SkuDetails cachedDetails = this.activity.getGson().fromJson(PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class);
                            // Read without the outer negation, the dialog opens only when a plan
                            // is owned, it is this plan, a cached copy exists and its price is
                            // below the fresh one. This is the same test the twelve-month branch
                            // writes out. Example: cached 4990000 micros, fresh 5990000, owned SKU
                            // equal to getPurchaseId(1) gives the dialog; a fresh 3990000
                            // overwrites the cache.
                            if (!(ownedSku == null || ownedSku.isEmpty() || cachedDetails == null || !this.activity.getPurchaseId(1).equals(ownedSku) || cachedDetails.getPriceAmountMicros() >= priceMicros)) {
                                // The cache is not updated here, so each later answer at the
                                // raised price opens the dialog again.
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, skuDetails);
                            } else {
                                PurchaseManager.getInstance().setMonthlySkuDetails(this.activity.getGson().toJson(skuDetails));
                            }
                        } catch (Throwable th) {
                            // Any failure while reading this plan's cached JSON lands here. The
                            // report carries the message and the stored text, the cache stays as
                            // it was, and the loop goes on to the next SKU.
                            String report = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder(" Monthly Full details : ").append(PurchaseManager.getInstance().getMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report));
                            }
                        }
                    } else if (this.activity.getPurchaseId(2).equals(sku)) {
                        try {
                            SkuDetails cachedDetails = this.activity.getGson().fromJson(PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class);
                            // Same rule as the monthly branch, applied to the six-month cache.
                            if (!(ownedSku == null || ownedSku.isEmpty() || cachedDetails == null || !this.activity.getPurchaseId(2).equals(ownedSku) || cachedDetails.getPriceAmountMicros() >= priceMicros)) {
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, skuDetails);
                            } else {
                                PurchaseManager.getInstance().setSixMonthlySkuDetails(this.activity.getGson().toJson(skuDetails));
                            }
                        } catch (Throwable th) {
                            String report = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder("Six Monthly Full details : ").append(PurchaseManager.getInstance().getSixMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report));
                            }
                        }
                    } else if (this.activity.getPurchaseId(3).equals(sku)) {
                        try {
                            SkuDetails cachedDetails = this.activity.getGson().fromJson(PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class);
                            // Example: owned SKU equal to getPurchaseId(3), cached 19990000 micros
                            // and fresh 24990000 gives the dialog; equal prices write the fresh
                            // details.
                            if (ownedSku != null && !ownedSku.isEmpty() && cachedDetails != null && this.activity.getPurchaseId(3).equals(ownedSku) && cachedDetails.getPriceAmountMicros() < priceMicros) {
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, skuDetails);
                            } else {
                                PurchaseManager.getInstance().setTwelveMonthlySkuDetails(this.activity.getGson().toJson(skuDetails));
                            }
                        } catch (Throwable th) {
                            String report = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder("Twelve Monthly Full details : ").append(PurchaseManager.getInstance().getTwelveMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report));
                            }
                        }
                    }
                }
            }
        } else {
            // The message for the failing code comes from the activity's billing controller.
            NEWBusinessCardMainActivity.showSnackbar(this.activity, this.activity.billingController.getResponseMessage(responseCode));
        }
    }
}
