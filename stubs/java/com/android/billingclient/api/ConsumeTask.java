/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): consumes a purchase and reports the result on the main thread.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public class ConsumeTask implements Callable<Void> {

    private final BillingClientImpl client;
    private final ConsumeParams params;
    private final ConsumeResponseListener listener;

    public ConsumeTask(BillingClientImpl client, ConsumeParams params, ConsumeResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        Bundle bundle = client.service.consumePurchase(client.applicationContext.getPackageName(), params.purchaseToken);
        BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = zzb.zza(bundle, "BillingClient");
        builder.debugMessage = zzb.zzb(bundle, "BillingClient");
        final BillingResult result = builder.build();
        if (result.responseCode != 0) {
            zzb.zzb("BillingClient", "Error consuming purchase with token. Response code: " + result.responseCode);
        }
        client.postToUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResult(result);
            }
        });
        return null;
    }
}
