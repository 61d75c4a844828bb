package unnamed;

import android.content.DialogInterface;

import com.android.billingclient.api.SkuDetails;

/**
 * OK button of the premium screen's price change dialog: starts the price change confirmation
 * flow for the plan.
 */
public class PriceChangeDialogListener implements DialogCallback {

    public final PremiumFragment fragment;
    public final SkuDetails skuDetails;

    public PriceChangeDialogListener(PremiumFragment fragment, SkuDetails skuDetails) {
        this.fragment = fragment;
        this.skuDetails = skuDetails;
    }

    /**
     * Only the positive (OK) button starts the price change flow; any other button, or a click on
     * the dialog itself, does nothing here.
     */
    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PremiumFragment.launchPriceChangeFlow(fragment, skuDetails);
        }
    }
}
