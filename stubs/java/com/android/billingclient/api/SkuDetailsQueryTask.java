/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): queries product details (20 ids per call) and reports them on the main thread.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SkuDetailsQueryTask implements Callable<Void> {

    private final BillingClientImpl client;
    private final String skuType;
    private final List<String> skus;
    private final SkuDetailsResponseListener listener;

    public SkuDetailsQueryTask(BillingClientImpl client, String skuType, List<String> skus, Object unused,
                               SkuDetailsResponseListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final List<SkuDetails> details = new ArrayList<>();
        BillingResult result = BillingResults.OK;
        for (int start = 0; start < skus.size(); start += 20) {
            List<String> chunk = new ArrayList<>(skus.subList(start, Math.min(start + 20, skus.size())));
            Bundle bundle = client.service.getSkuDetails(client.applicationContext.getPackageName(), skuType, chunk);
            int responseCode = zzb.zza(bundle, "BillingClient");
            if (responseCode != 0) {
                BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
                builder.responseCode = responseCode;
                builder.debugMessage = zzb.zzb(bundle, "BillingClient");
                result = builder.build();
                details.clear();
                break;
            }
            ArrayList<String> list = bundle.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                result = BillingResults.INTERNAL_ERROR;
                details.clear();
                break;
            }
            try {
                for (String json : list) {
                    details.add(new SkuDetails(json));
                }
            } catch (JSONException e) {
                zzb.zzb("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                result = BillingResults.INTERNAL_ERROR;
                details.clear();
                break;
            }
        }
        final BillingResult finalResult = result;
        client.postToUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(finalResult, details);
            }
        });
        return null;
    }
}
