package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Product details of the in-app (ad-free) purchase for the main screen's purchase check: keeps
 * the ad-free price and details, then, in the mixed mode, asks for the subscription ids it
 * carries (answered to SubsSkuDetailsListener). The main screen's twin of PremiumFragment's
 * PremiumInAppSkuDetailsListener.
 */
public class InAppSkuDetailsListener implements SkuDetailsResponseListener {
    public final NEWBusinessCardMainActivity activity;
    public final ArrayList<String> subscriptionIds;

    public InAppSkuDetailsListener(NEWBusinessCardMainActivity activity, ArrayList<String> subscriptionIds) {
        this.activity = activity;
        this.subscriptionIds = subscriptionIds;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Any code but 0 (OK) shows the controller's message and skips both the saving and the
        // subscription query.
        if (billingResult.responseCode != 0) {
            NEWBusinessCardMainActivity.showSnackbar(activity, activity.billingController.getResponseMessage(billingResult.responseCode));
            return;
        }
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                // Only the ad-free product's details are saved; null entries and other ids are
                // passed over.
                if (skuDetails != null && activity.adFreeProductId.equals(skuDetails.getSku())) {
                    PurchaseManager manager = PurchaseManager.getInstance();
                    // The price is the store's formatted string, currency included.
                    manager.editor.putString("purchase_price", skuDetails.getPrice());
                    manager.editor.putString(PurchaseManager.KEY_IN_APP_SKU_DETAILS, activity.getGson().toJson(skuDetails));
                    // commit() writes before returning, so the price is stored before the
                    // subscription query starts.
                    manager.editor.commit();
                }
            }
        }
        // Runs even when no ad-free details came back; it needs a non-empty id list and a
        // controller.
        if (subscriptionIds != null && subscriptionIds.size() > 0 && activity.billingController != null) {
            activity.billingController.querySkuDetailsAsync("subs", subscriptionIds, new SubsSkuDetailsListener(activity));
        }
    }
}
