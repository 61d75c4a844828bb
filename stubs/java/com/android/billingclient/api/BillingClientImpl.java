/*
 * Stand-in for Play Billing's BillingClientImpl (Play Billing is not served here). The app's
 * BillingClientController drives it the way the library's own code does (connect, buy intent,
 * consume, price change); this class holds the state that code reads and runs the service calls
 * on a worker thread, posting results to the main thread. The service is the in-process
 * PlayStoreBillingService reached through PlayStoreContext; it holds no purchases unless a test
 * records one.
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BillingClientImpl extends BillingClient {

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int clientState;
    public final String playBillingLibraryVersion = "3.0.3";
    public final PlayStoreContext applicationContext;
    public final BillingBroadcastManager broadcastManager;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    public final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    public final ResultReceiver resultReceiver;
    public PlayStoreBillingService service;
    public BillingServiceConnection serviceConnection;
    public ExecutorService executorService;
    public String accountName;
    /** Pending purchases are enabled (sent with each buy intent). */
    public final boolean buyIntentFlag;
    public boolean subscriptionsSupported;
    public boolean subscriptionUpdateSupported;
    public boolean extraParamsSupported;
    public boolean billingApi9Supported;
    public boolean priceChangeSupported;
    public boolean skuDetailsOptionEnabled;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, final PurchasesUpdatedListener listener) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.applicationContext = new PlayStoreContext(appContext);
        this.purchasesUpdatedListener = listener;
        this.broadcastManager = new BillingBroadcastManager(appContext, listener);
        this.buyIntentFlag = enablePendingPurchases;
        this.resultReceiver = new ResultReceiver(uiThreadHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
                builder.responseCode = resultCode;
                builder.debugMessage = zzb.zzb(resultData, "BillingClient");
                listener.onPurchasesUpdated(builder.build(), zzb.zzc(resultData));
            }
        };
    }

    @Override
    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    public BillingResult getFailureResult() {
        return clientState == 0 || clientState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /** Runs the call on the worker thread; after ~timeout ms without an answer, runs onTimeout. */
    public <T> Future<T> submitTask(Callable<T> callable, long timeoutMs, final Runnable onTimeout) {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(4);
        }
        try {
            final Future<T> future = executorService.submit(callable);
            uiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        zzb.zzb("BillingClient", "Async task is taking too long, cancel it!");
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                }
            }, (long) (timeoutMs * 0.95));
            return future;
        } catch (Exception e) {
            zzb.zzb("BillingClient", "Async task throws exception " + e);
            return null;
        }
    }

    /** Hands a result to the purchases listener on the main thread. */
    public void reportBillingResult(final BillingResult result) {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
    }

    void postToUiThread(Runnable runnable) {
        if (Thread.interrupted()) {
            return;
        }
        uiThreadHandler.post(runnable);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(final String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
        }
        if (TextUtils.isEmpty(skuType)) {
            zzb.zzb("BillingClient", "Please provide a valid SKU type.");
            return new Purchase.PurchasesResult(BillingResults.EMPTY_SKU_TYPE, null);
        }
        Future<Bundle> future = submitTask(new Callable<Bundle>() {
            @Override
            public Bundle call() {
                // The library repeats this call with the continuation token the service returns.
                // This stub makes one call and reads only that page.
                return service.getPurchases(applicationContext.getPackageName(), skuType);
            }
        }, 5000L, null);
        try {
            Bundle bundle = future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = zzb.zza(bundle, "BillingClient");
            BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
            builder.responseCode = responseCode;
            builder.debugMessage = zzb.zzb(bundle, "BillingClient");
            if (responseCode != 0) {
                return new Purchase.PurchasesResult(builder.build(), null);
            }
            List<Purchase> purchases = zzb.zzc(bundle);
            return new Purchase.PurchasesResult(BillingResults.OK, purchases);
        } catch (Exception e) {
            zzb.zzb("BillingClient", "Error while querying purchases: " + e);
            return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
        }
    }

    @Override
    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED);
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
            zzb.zzb("BillingClient", "Please provide a valid purchase token.");
            listener.onAcknowledgePurchaseResponse(BillingResults.INVALID_PURCHASE_TOKEN);
        } else if (!billingApi9Supported) {
            listener.onAcknowledgePurchaseResponse(BillingResults.FEATURE_NOT_SUPPORTED);
        } else if (submitTask(new Callable<Void>() {
            @Override
            public Void call() {
                Bundle bundle = service.acknowledgePurchase(applicationContext.getPackageName(), params.purchaseToken);
                BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
                builder.responseCode = zzb.zza(bundle, "BillingClient");
                builder.debugMessage = zzb.zzb(bundle, "BillingClient");
                final BillingResult result = builder.build();
                postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAcknowledgePurchaseResponse(result);
                    }
                });
                return null;
            }
        }, 30000L, new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT);
            }
        }) == null) {
            listener.onAcknowledgePurchaseResponse(getFailureResult());
        }
    }

    /** The connection to the billing service; on connect it checks what the service supports. */
    public class BillingServiceConnection implements ServiceConnection {

        public final Object lock = new Object();
        public BillingClientStateListener listener;
        public boolean disconnected;

        public BillingServiceConnection(BillingClientStateListener listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            zzb.zza("BillingClient", "Billing service connected.");
            // The library wraps this binder in the billing service's AIDL interface. This stub
            // casts it to the in-process LocalBinder, so any other binder throws
            // ClassCastException here.
            service = ((PlayStoreBillingService.LocalBinder) binder).service;
            if (submitTask(new Callable<Void>() {
                @Override
                public Void call() {
                    synchronized (lock) {
                        if (disconnected) {
                            return null;
                        }
                    }
                    String packageName = applicationContext.getPackageName();
                    int response = service.isBillingSupported(9, packageName, "subs");
                    billingApi9Supported = response == 0;
                    priceChangeSupported = billingApi9Supported;
                    extraParamsSupported = service.isBillingSupported(6, packageName, "subs") == 0;
                    subscriptionUpdateSupported = service.isBillingSupported(5, packageName, "subs") == 0;
                    subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
                    final int inAppResponse = service.isBillingSupported(3, packageName, "inapp");
                    clientState = inAppResponse == 0 ? 2 : 0;
                    if (inAppResponse != 0) {
                        service = null;
                    }
                    postToUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish(inAppResponse == 0 ? BillingResults.OK : BillingResults.BILLING_UNAVAILABLE);
                        }
                    });
                    return null;
                }
            }, 30000L, new Runnable() {
                @Override
                public void run() {
                    clientState = 0;
                    service = null;
                    finish(BillingResults.SERVICE_TIMEOUT);
                }
            }) == null) {
                finish(getFailureResult());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            zzb.zzb("BillingClient", "Billing service disconnected.");
            service = null;
            clientState = 0;
        }

        void finish(BillingResult result) {
            synchronized (lock) {
                if (listener != null && !disconnected) {
                    listener.onSetupFinished(result);
                }
            }
        }
    }
}
