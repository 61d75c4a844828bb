/*
 * Holds the consume parameters and the response listener so that the consume call can run later as
 * a Runnable. run passes both unchanged to the billing controller's consumeAsync, which reports
 * its result to that listener.
 */
package unnamed;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Consumes a purchase through the billing controller once its client is connected.
 */
public class ConsumeRunnable implements Runnable {

    public final BillingClientController billingManager;
    public final ConsumeParams consumeParams;
    public final ConsumeResponseListener listener;

    public ConsumeRunnable(BillingClientController billingManager, ConsumeParams consumeParams, ConsumeResponseListener listener) {
        this.billingManager = billingManager;
        this.consumeParams = consumeParams;
        this.listener = listener;
    }

    @Override
    public void run() {
        billingManager.consumeAsync(consumeParams, listener);
    }
}
