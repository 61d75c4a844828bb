/*
 * Stand-in for Play Billing's ProxyBillingActivity (Play Billing is not served here). The real
 * one opens the Play Store's purchase or price change screen and passes its result back. There
 * is no such screen here: the flow ends with what the stand-in billing service answers, which is
 * "cancelled" unless a test recorded the purchase (PlayStoreBillingService.recordPurchase).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzb;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        PlayStoreBillingService service = PlayStoreBillingService.forContext(this);
        Bundle result;
        if (getIntent().hasExtra("SUBS_MANAGEMENT_INTENT")) {
            result = service.finishPriceChangeFlow();
        } else {
            result = service.finishBuyFlow();
        }
        if (receiver != null) {
            receiver.send(zzb.zza(result, "ProxyBillingActivity"), result);
        } else {
            zzb.zzb("ProxyBillingActivity", "No result receiver for the billing flow.");
        }
        finish();
    }
}
