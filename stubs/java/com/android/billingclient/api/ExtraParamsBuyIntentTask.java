/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): asks the billing service for a buy intent with extra parameters.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class ExtraParamsBuyIntentTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final int apiVersion;
    private final SkuDetails skuDetails;
    private final String skuType;
    private final BillingFlowParams params;
    private final Bundle extraParams;

    public ExtraParamsBuyIntentTask(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType,
                                    BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
        this.params = params;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        // Ignores apiVersion, params and extraParams, which the library sends on to the service.
        return client.service.getBuyIntent(client.applicationContext.getPackageName(), skuDetails.getSku(), skuType);
    }
}
