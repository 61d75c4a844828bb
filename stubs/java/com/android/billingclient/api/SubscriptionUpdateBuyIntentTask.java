/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): asks the billing service for a buy intent that replaces a subscription.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class SubscriptionUpdateBuyIntentTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final BillingFlowParams params;
    private final SkuDetails skuDetails;

    public SubscriptionUpdateBuyIntentTask(BillingClientImpl client, BillingFlowParams params, SkuDetails skuDetails) {
        this.client = client;
        this.params = params;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(client.applicationContext.getPackageName(), skuDetails.getSku(), "subs");
    }
}
