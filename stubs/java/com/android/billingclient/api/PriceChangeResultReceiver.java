/*
 * Stand-in for one of Play Billing's internal tasks (Play Billing is not served here): receives the price change screen's result.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzb;

public class PriceChangeResultReceiver extends ResultReceiver {

    private final PriceChangeConfirmationListener listener;

    public PriceChangeResultReceiver(PurchasesUpdatedListener purchasesUpdatedListener, PriceChangeConfirmationListener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = resultCode;
        builder.debugMessage = zzb.zzb(resultData, "BillingClient");
        listener.onPriceChangeResult(builder.build());
    }
}
