/*
 * Stand-in for Play Billing's BillingBroadcastManager (Play Billing is not served here): the
 * receiver for the Play Store's "purchases updated" broadcast, which forwards the purchases in
 * the broadcast to the client's PurchasesUpdatedListener.
 */
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.play_billing.zzb;

public class BillingBroadcastManager {

    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver(this, listener);
    }

    public void destroy() {
        if (receiver.registered) {
            context.unregisterReceiver(receiver);
            receiver.registered = false;
        } else {
            zzb.zzb("BillingBroadcastManager", "Receiver is not registered.");
        }
    }

    public static class BillingBroadcastReceiver extends BroadcastReceiver {

        public final BillingBroadcastManager manager;
        public final PurchasesUpdatedListener listener;
        public boolean registered;

        BillingBroadcastReceiver(BillingBroadcastManager manager, PurchasesUpdatedListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
            builder.responseCode = zzb.zza(intent.getExtras(), "BillingBroadcastManager");
            builder.debugMessage = zzb.zzb(intent.getExtras(), "BillingBroadcastManager");
            listener.onPurchasesUpdated(builder.build(), zzb.zzc(intent.getExtras()));
        }
    }
}
