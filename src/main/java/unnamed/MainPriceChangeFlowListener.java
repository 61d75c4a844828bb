package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.*;

/**
 * Result of the price change flow on the main screen: saves the plan's details as JSON under the
 * purchase slot whose id matches its SKU, whatever the result.
 */
public class MainPriceChangeFlowListener implements PriceChangeConfirmationListener {
    public final NEWBusinessCardMainActivity activity;
    public final SkuDetails skuDetails;

    public MainPriceChangeFlowListener(NEWBusinessCardMainActivity activity, SkuDetails skuDetails) {
        this.activity = activity;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onPriceChangeResult(BillingResult billingResult) {


        // Nothing is saved without details or with a null or empty SKU; the billing result does
        // not gate the save.
        if (skuDetails != null) {
            if (skuDetails.getSku() != null && !skuDetails.getSku().isEmpty()) {
                String sku = skuDetails.getSku();

                // Ids 1 to 3 map to the first, second and third slot; an unmatched SKU saves
                // nothing.
                if (activity.getPurchaseId(1).equals(sku)) {
                    // Each slot stores the SkuDetails serialized with the activity's Gson.
                    PurchaseManager.getInstance().setMonthlySkuDetails(activity.getGson().toJson(skuDetails));

                } else if (activity.getPurchaseId(2).equals(sku)) {
                    PurchaseManager.getInstance().setSixMonthlySkuDetails(activity.getGson().toJson(skuDetails));

                } else if (activity.getPurchaseId(3).equals(sku)) {
                    PurchaseManager.getInstance().setTwelveMonthlySkuDetails(activity.getGson().toJson(skuDetails));

                }

            }
        }

        // Every response code falls through to an empty branch, so the code has no effect today.
        switch (billingResult.responseCode) {
            case 0:

                break;

            case 1:

                break;
            default:

                break;
        }
    }
}
