/*
 * Receives the in-app SKU details for a PremiumFragment and saves the ad-free product's price,
 * plus its details serialized with Gson, through PurchaseManager's editor. It then refreshes the
 * buy button's price. The subscription ids given at construction are passed on, so that when both
 * purchase types apply a subscription details query follows this one.
 */
package unnamed;

import com.android.billingclient.api.*;
import java.util.ArrayList;
import java.util.List;

public class PremiumInAppSkuDetailsListener implements SkuDetailsResponseListener{

    public final PremiumFragment owner;
    public final ArrayList subscriptionIds;

    public PremiumInAppSkuDetailsListener(PremiumFragment owner, ArrayList subscriptionIds) {
        this.owner = owner;
        this.subscriptionIds = subscriptionIds;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        PremiumFragment.logState();
        // The fragment's running flag is cleared before any branch, so it is reset even when the
        // query failed.
        owner.isProcessRunning = false;
        // Response code 0 is BillingClient's OK; for any other code, the billing manager's message
        // for that code is shown in a snackbar.
        if (billingResult.responseCode == 0) {

            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList  ) {
                    if (skuDetails == null) {
                        continue;
                    }
                    String productId = skuDetails.getSku();
                    String price = skuDetails.getPrice();

                    // Only the SKU equal to PURCHASE_ID_AD_FREE is stored, with the price
                    // committed first and the JSON details second.
                    if (owner.PURCHASE_ID_AD_FREE.equals(productId)) {
                        PremiumFragment.logState();
                        PremiumFragment.logState();
                        PurchaseManager priceManager = PurchaseManager.getInstance();
                        priceManager.editor.putString("purchase_price", price);
                        priceManager.editor.commit();
                        PurchaseManager detailsManager = PurchaseManager.getInstance();
                        String purchaseDetails = owner.getGson().toJson(skuDetails);
                        detailsManager.editor.putString(PurchaseManager.KEY_IN_APP_SKU_DETAILS, purchaseDetails);
                        detailsManager.editor.commit();

                    }
                }
                owner.updateBuyButtonPrice();
            } else {
                PremiumFragment.logState();
            }

        } else {
            PremiumFragment.logState();
            owner.showSnackbar(owner.mBillingManager.getResponseMessage(billingResult.responseCode));
        }

        // Subscription ids are queried whatever the response code, but only for both purchase types
        // and a non-empty list.
        if (owner.isBothPurchaseType()) {
            if (subscriptionIds != null && subscriptionIds.size() > 0) {
                PremiumFragment.logState();
                PremiumFragment.querySubsSkuDetails(owner, subscriptionIds);
            }

        }
    }
}
