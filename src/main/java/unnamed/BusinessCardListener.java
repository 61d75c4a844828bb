package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.*;

/**
 * Saves the card as JSON under the purchase slot whose id matches its purchase type, for any
 * action.
 */
public class BusinessCardListener implements PriceChangeConfirmationListener {
    public final NEWBusinessCardMainActivity activity;
    public final SkuDetails cardModel;

    public BusinessCardListener(NEWBusinessCardMainActivity activity, SkuDetails item) {
        this.activity = activity;
        this.cardModel = item;
    }

    @Override
    public void onPriceChangeResult(BillingResult cardActionType) {


        if (cardModel != null) {
            if (cardModel.getPurchaseType() != null && !cardModel.getPurchaseType().isEmpty()) {
                String purchaseType = cardModel.getPurchaseType();

                // Ids 1 to 3 map to the first, second and third slot; an unmatched type saves
                // nothing.
                if (activity.getPurchaseId(1).equals(purchaseType)) {
                    PurchaseManager.getInstance().setMonthlySkuDetails(activity.getGson().toJson(cardModel));

                } else if (activity.getPurchaseId(2).equals(purchaseType)) {
                    PurchaseManager.getInstance().setSixMonthlySkuDetails(activity.getGson().toJson(cardModel));

                } else if (activity.getPurchaseId(3).equals(purchaseType)) {
                    PurchaseManager.getInstance().setTwelveMonthlySkuDetails(activity.getGson().toJson(cardModel));

                }

            }
        }

        // Every response code falls through to an empty branch, so the code has no effect today.
        switch (cardActionType.responseCode) {
            case 0:

                break;

            case 1:

                break;
            default:

                break;
        }
    }
}
