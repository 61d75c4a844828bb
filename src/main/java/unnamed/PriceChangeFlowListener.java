package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.SkuDetails;

/**
 * Result of the price change flow on the premium screen: ends the running state and saves the
 * plan's new details as JSON in the slot of its plan (1 monthly, 2 six-monthly, 3 yearly), as
 * the main screen's listener does.
 */
public class PriceChangeFlowListener implements PriceChangeConfirmationListener {

    public final PremiumFragment fragment;
    public final SkuDetails skuDetails;

    public PriceChangeFlowListener(PremiumFragment fragment, SkuDetails skuDetails) {
        this.fragment = fragment;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onPriceChangeResult(BillingResult billingResult) {
        // Cleared first and on every result, so the screen stops counting as busy even when the
        // details below cannot be saved.
        fragment.isProcessRunning = false;
        // Without a sku there is no plan slot to match, so nothing is saved.
        if (skuDetails == null || skuDetails.getSku() == null || skuDetails.getSku().isEmpty()) {
            return;
        }
        String sku = skuDetails.getSku();
        String json = fragment.getGson().toJson(skuDetails);
        // A sku that matches none of the three plan ids is not saved anywhere.
        if (fragment.getPlanId(1).equals(sku)) {
            PurchaseManager.getInstance().setMonthlySkuDetails(json);
        } else if (fragment.getPlanId(2).equals(sku)) {
            PurchaseManager.getInstance().setSixMonthlySkuDetails(json);
        } else if (fragment.getPlanId(3).equals(sku)) {
            PurchaseManager.getInstance().setTwelveMonthlySkuDetails(json);
        }
    }
}
