/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): reports a product details query that took too long.
 */
package com.android.billingclient.api;

public class SkuDetailsTimeoutTask implements Runnable {

    private final SkuDetailsResponseListener listener;

    public SkuDetailsTimeoutTask(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
