/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): asks the billing service for a buy intent (Play Billing API 3).
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final SkuDetails skuDetails;
    private final String skuType;

    public BuyIntentTask(BillingClientImpl client, SkuDetails skuDetails, String skuType) {
        this.client = client;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(client.applicationContext.getPackageName(), skuDetails.getSku(), skuType);
    }
}
