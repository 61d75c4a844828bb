/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): asks the billing service for the price change screen of a subscription.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class PriceChangeIntentTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final String sku;
    private final Bundle extraParams;

    public PriceChangeIntentTask(BillingClientImpl client, String sku, Bundle extraParams) {
        this.client = client;
        this.sku = sku;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getPriceChangeIntent(client.applicationContext.getPackageName(), sku);
    }
}
