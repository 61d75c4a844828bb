package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Receives the result of consuming the in-app purchase and passes it to the billing
 * controller's listener: success as a finished item, anything else as a billing error.
 */
public class ConsumeResponseHandler implements ConsumeResponseListener {

    public final BillingClientController billingManager;

    public ConsumeResponseHandler(BillingClientController billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onConsumeResult(BillingResult billingResult) {
        // Without a listener the result is dropped.
        if (billingManager.listener == null) {
            return;
        }
        // Response code 0 is BillingResponseCode.OK. Any other code is passed on with the
        // controller's message for it.
        if (billingResult.responseCode == 0) {
            billingManager.listener.onItemError(null, billingResult.responseCode);
        } else {
            billingManager.listener.onError(billingResult.responseCode, billingManager.getResponseMessage(billingResult.responseCode));
        }
    }
}
