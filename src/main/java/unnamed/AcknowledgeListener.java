package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Receives the result of acknowledging a purchase on the premium screen: ends the running state
 * and, when the acknowledgement failed, shows the billing message for its code.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public final PremiumFragment fragment;

    public AcknowledgeListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Cleared whatever the result, so a failed acknowledgement does not leave the screen busy.
        fragment.isProcessRunning = false;
        // Code 0 is the billing library's OK; with no billing manager, a failure shows no message.
        if (billingResult.responseCode != 0 && fragment.mBillingManager != null) {
            fragment.showSnackbar(fragment.mBillingManager.getResponseMessage(billingResult.responseCode));
        }
    }
}
