/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): reports a consume that took too long.
 */
package com.android.billingclient.api;

public class ConsumeTimeoutTask implements Runnable {

    private final ConsumeResponseListener listener;

    public ConsumeTimeoutTask(ConsumeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConsumeResult(BillingResults.SERVICE_TIMEOUT);
    }
}
