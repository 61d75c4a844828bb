/*
 * Wraps a billing client for one activity and reports outcomes through BillingEventListener. The
 * constructor builds the client and starts a connection at once. The initialization task, SKU
 * detail queries and the purchase flow each run immediately when the `ready` flag is set;
 * otherwise they go to connectAndRun, which binds to the billing service and runs the task only if
 * setup ends with code 0. The purchase and price change flows check the client's feature flags,
 * submit an intent task, wait up to 5000 ms for its Bundle, and start ProxyBillingActivity with
 * the returned PendingIntent. Setup and purchase-update failures become onError with text from
 * getResponseMessage; a missing client or activity becomes onNotReady.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.*;
import com.google.android.gms.internal.play_billing.zzb;
import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The controller is itself the purchases listener handed to BillingClientImpl, so purchase updates
 * from the client arrive in onPurchasesUpdated below.
 */
public class BillingClientController implements PurchasesUpdatedListener
{
    /**
     * Callbacks for billing client events
     */
    public interface BillingEventListener
    {
        void onBillingInitialized();

        /**
         * hasItemChanged receives the controller's purchaseInProgress flag as it stood when the
         * update arrived.
         */
        void onPurchasesResult(List<Purchase> purchases, boolean hasItemChanged);

        /**
         * The String argument is the text that getResponseMessage returns for the code.
         */
        void onError(int code, String call);

        /**
         * Called when the client is null, when the purchase flow gets null SKU details, or when
         * the activity given to a flow fails ActivityUtils.isActivityValid.
         */
        void onNotReady();

        void onItemError(String sku, int responseCode);
    }

    /**
     * App name, read from the app's resources
     */
    public String appName = "Video Effect Maker";
    /**
     * Used to read resources and as the starting context for ProxyBillingActivity in the purchase
     * flow.
     */
    public final Activity activity;
    public final BillingEventListener listener;
    /**
     * Underlying billing client
     */
    public BillingClient internalClient;

    /**
     * Set once the billing service connection has been established
     */
    public boolean ready;
    public Set<String> supportedFeatures;
    /**
     * Filled by SkuDetailsResponseHandler: each non-empty query result replaces its contents, and
     * this same list object is what query listeners receive.
     */
    public List<SkuDetails> skuDetailsCache;
    /**
     * Response code of the most recent setup result seen by connectAndRun; stays -1 until the
     * first one arrives.
     */
    public int lastResponseCode = -1;

    public boolean pendingPurchasesEnabled = false;
    /**
     * Passed to onPurchasesResult as hasItemChanged and cleared after each reported update or
     * error.
     */
    public boolean purchaseInProgress = false;
    /**
     * Purchase tokens whose consumption has been started
     */
    public Set<String> tokensToBeConsumed;


    /**
     * The publicKey argument is not stored or read here.
     */
    public BillingClientController(boolean setPurchaseInProgress, Activity activity, String publicKey, BillingEventListener listener)
    {
        purchaseInProgress = setPurchaseInProgress;
        this.activity = activity;
        this.listener = listener;
        // The null check runs after the fields are assigned but before any client is built, so a
        // null activity never starts a connection.
        if (activity == null) throw new IllegalArgumentException("Please provide a valid Context.");

        // Registers this controller as the purchases listener, which routes every purchase update
        // to onPurchasesUpdated.
        internalClient = new BillingClientImpl(true, activity, this);
        skuDetailsCache = new ArrayList<>();

        // Replaces the field's default with the app_name string resource.
        appName = this.activity.getString(R.string.app_name);

        // Connection starts as soon as the object exists; InitializeTask runs only if setup
        // reports code 0, and a failed setup goes to onError instead.
        connectAndRun(new InitializeTask(this));
    }


    /**
     * Checks run in a fixed order: connection, then a non-empty token, then the
     * billingApi9Supported flag. Every failure goes to the caller's ConsumeResponseListener, not
     * the event listener. A null internal client is the one case reported through onNotReady.
     */
    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener)
    {
        if (internalClient != null) {
            BillingClientImpl client = (BillingClientImpl) internalClient;
            if (!client.isReady()) {
                listener.onConsumeResult(BillingResults.SERVICE_DISCONNECTED);
            } else if (TextUtils.isEmpty(consumeParams.purchaseToken)) {
                zzb.zzb("BillingClient", "Please provide a valid purchase token.");
                listener.onConsumeResult(BillingResults.INVALID_PURCHASE_TOKEN);
            } else if (!client.billingApi9Supported) {
                listener.onConsumeResult(BillingResults.CONSUME_NOT_SUPPORTED);
            } else if (client.submitTask(new ConsumeTask(client, consumeParams, listener), 30000L,
                    new ConsumeTimeoutTask(listener)) == null) {
                listener.onConsumeResult(client.getFailureResult());
            }
        } else {
            if (this.listener != null) this.listener.onNotReady();
        }
    }

    /**
     * Whether the client is connected and supports subscriptions
     *
     * @return
     */
    public boolean isReady()
    {
        if (internalClient == null) return false;
        BillingClientImpl client = (BillingClientImpl) internalClient;
        // Gives true only when connected and subscriptionsSupported is set. For example, a
        // connected client without subscription support maps to FEATURE_NOT_SUPPORTED, whose code
        // is not 0, so the method returns false.
        BillingResult result = !client.isReady() ? BillingResults.SERVICE_DISCONNECTED
                : client.subscriptionsSupported ? BillingResults.OK : BillingResults.FEATURE_NOT_SUPPORTED;
        return result.responseCode == 0;
    }

    /**
     * sku is only compared against oldSku to pick a plain purchase or a subscription change. The
     * flow itself is built as a Runnable, so it can run now or after a connection is made.
     */
    public void launchBillingFlow(final String sku, final SkuDetails skuDetails, final String oldSku, final int prorationMode, final String obfuscatedAccountId)
    {
        Runnable billingFlowRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (internalClient == null)
                {
                    if (listener != null) listener.onNotReady();
                    return;
                }
                if (skuDetails == null)
                {
                    if (listener != null) listener.onNotReady();
                    return;
                } else

                {
                    BillingFlowParams billingFlowParams;
                    // Plain purchase when there is no old SKU, the old SKU equals the new one, or
                    // prorationMode is -1. For example, oldSku "a", sku "b" and prorationMode 1
                    // take the change branch, which also sets the account id.
                    if ((oldSku == null || oldSku.isEmpty()) || oldSku.equals(sku) || prorationMode == -1)
                    {
                        BillingFlowParams.BillingFlowParamsBuilder builder = new BillingFlowParams.BillingFlowParamsBuilder(null);
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.add(skuDetails);
                        builder.skuDetailsList = skuDetailsList;
                        billingFlowParams = builder.build();
                    } else
                    {
                        // Specify the old SKU, account id and proration mode for a subscription change.
                        BillingFlowParams.BillingFlowParamsBuilder builder = new BillingFlowParams.BillingFlowParamsBuilder(null);
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.add(skuDetails);
                        builder.skuDetailsList = skuDetailsList;
                        builder.oldSku = oldSku;
                        builder.obfuscatedAccountId = obfuscatedAccountId;
                        builder.prorationMode = prorationMode;
                        billingFlowParams = builder.build();
                    }

                    // The activity is checked only when the runnable runs, which may be after a
                    // delayed connection.
                    if (ActivityUtils.isActivityValid(activity))
                    {
                        Activity flowActivity = activity;
                        BillingClientImpl client = (BillingClientImpl) internalClient;
                        // From here on, failures are reported through client.reportBillingResult
                        // rather than the event listener.
                        if (!client.isReady())
                        {
                            client.reportBillingResult(BillingResults.SERVICE_DISCONNECTED);
                            return;
                        }
                        ArrayList<SkuDetails> skuList = new ArrayList<>();
                        skuList.addAll(billingFlowParams.skuDetailsItems);
                        // The builder was given a one-element list, so the first item sets the
                        // product type and drives the intent request.
                        SkuDetails firstSku = skuList.get(0);
                        String skuType = firstSku.getType();
                        if (skuType.equals("subs") && !client.subscriptionsSupported)
                        {
                            zzb.zzb("BillingClient", "Current client doesn't support subscriptions.");
                            client.reportBillingResult(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
                            return;
                        }
                        // A non-null subscriptionUpdateSku marks a subscription change, which
                        // needs its own feature flag and, without extra-params support, its own
                        // intent task.
                        boolean isSubscriptionUpdate = billingFlowParams.subscriptionUpdateSku != null;
                        if (isSubscriptionUpdate && !client.subscriptionUpdateSupported)
                        {
                            zzb.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                            client.reportBillingResult(BillingResults.SUBSCRIPTION_UPDATE_NOT_SUPPORTED);
                            return;
                        }
                        // Stays true unless some item has an empty package name; on its own, a
                        // package name on every item already requires extra-params support.
                        boolean allHavePackageName = true;
                        for (SkuDetails details : billingFlowParams.skuDetailsItems)
                        {
                            if (details.getSkuPackageName().isEmpty())
                            {
                                allHavePackageName = false;
                                break;
                            }
                        }
                        // Any of these values requires a client that accepts extra buy intent params
                        boolean needsExtraParams = billingFlowParams.extendedFlow
                                || billingFlowParams.accountIdentifier != null
                                || billingFlowParams.oldSkuPurchaseToken != null
                                || billingFlowParams.profileIdentifier != null
                                || billingFlowParams.replaceProrationMode != 0
                                || allHavePackageName;
                        if (needsExtraParams && !client.extraParamsSupported)
                        {
                            zzb.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                            client.reportBillingResult(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
                            return;
                        }
                        // Joins the items with ", " for log text only; for two items A and B it
                        // gives "A, B".
                        String skuDescription = "";
                        for (int i = 0; i < skuList.size(); i++)
                        {
                            skuDescription = skuDescription + skuList.get(i);
                            if (i < skuList.size() - 1)
                            {
                                skuDescription = skuDescription.concat(", ");
                            }
                        }
                        zzb.zza("BillingClient", "Constructing buy intent for " + skuDescription + ", item type: " + skuType);
                        Future future;
                        if (client.extraParamsSupported)
                        {
                            // Extra params start from the Bundle built from the flow params, then
                            // gain the SKU details token, package name, account name and
                            // additional SKUs when present.
                            Bundle extraParams = zzb.zza(billingFlowParams, client.billingApi9Supported, client.buyIntentFlag, client.playBillingLibraryVersion);
                            if (!firstSku.json.optString("skuDetailsToken").isEmpty())
                            {
                                extraParams.putString("skuDetailsToken", firstSku.json.optString("skuDetailsToken"));
                            }
                            if (!TextUtils.isEmpty(firstSku.getSkuPackageName()))
                            {
                                extraParams.putString("skuPackageName", firstSku.getSkuPackageName());
                            }
                            if (!TextUtils.isEmpty(client.accountName))
                            {
                                extraParams.putString("accountName", client.accountName);
                            }
                            // Only items after the first go in additionalSkus, since the first is
                            // sent as the main SKU.
                            if (skuList.size() > 1)
                            {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                for (int i = 1; i < skuList.size(); i++)
                                {
                                    additionalSkus.add(skuList.get(i).getSku());
                                }
                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            }
                            // Billing API version requested for the buy intent
                            int apiVersion = client.billingApi9Supported ? 9 : billingFlowParams.extendedFlow ? 7 : 6;
                            // The task gets a 5000 ms limit and no timeout action; the same 5000
                            // ms wait on the Future below is what turns a slow reply into
                            // SERVICE_TIMEOUT.
                            future = client.submitTask(new ExtraParamsBuyIntentTask(client, apiVersion, firstSku, skuType, billingFlowParams, extraParams), 5000L, null);
                        } else
                        {
                            // Without extra-params support, subscription changes use
                            // SubscriptionUpdateBuyIntentTask and all other purchases use
                            // BuyIntentTask.
                            future = isSubscriptionUpdate
                                    ? client.submitTask(new SubscriptionUpdateBuyIntentTask(client, billingFlowParams, firstSku), 5000L, null)
                                    : client.submitTask(new BuyIntentTask(client, firstSku, skuType), 5000L, null);
                        }
                        try
                        {
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            // Any non-zero code in the returned Bundle is rebuilt into a
                            // BillingResult and reported, and no activity is started.
                            int responseCode = zzb.zza(buyIntentBundle, "BillingClient");
                            String debugMessage = zzb.zzb(buyIntentBundle, "BillingClient");
                            if (responseCode != 0)
                            {
                                zzb.zzb("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                BillingResult.BillingResultBuilder resultBuilder = BillingResult.newBuilder();
                                resultBuilder.responseCode = responseCode;
                                resultBuilder.debugMessage = debugMessage;
                                client.reportBillingResult(resultBuilder.build());
                                return;
                            }
                            // ProxyBillingActivity receives the client's result receiver and the
                            // PendingIntent from the Bundle, so the purchase outcome returns
                            // through the client.
                            Intent intent = new Intent(flowActivity, ProxyBillingActivity.class);
                            intent.putExtra("result_receiver", client.resultReceiver);
                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            flowActivity.startActivity(intent);
                        } catch (TimeoutException | CancellationException e)
                        {
                            zzb.zzb("BillingClient", "Time out while launching billing flow: ; for sku: " + skuDescription
                                    + "; try to reconnect");
                            client.reportBillingResult(BillingResults.SERVICE_TIMEOUT);
                            return;
                        } catch (Exception e)
                        {
                            zzb.zzb("BillingClient", "Exception while launching billing flow: ; for sku: " + skuDescription
                                    + "; try to reconnect");
                            client.reportBillingResult(BillingResults.SERVICE_DISCONNECTED);
                            return;
                        }
                    } else
                    {
                        if (listener != null) listener.onNotReady();
                    }

                }
            }
        };

        // Once ready is set, later flows skip the connection step entirely.
        if (ready)
        {
            billingFlowRunnable.run();
        } else
        {
            connectAndRun(billingFlowRunnable);
        }
    }

    /**
     * Starts a flow to launch a price change confirmation in Play Store.
     *
     * @param activity                an active {@link Activity} instance.
     * @param priceChangeFlowParams   parameters holding the SKU details.
     * @param priceChangeConfirmListener listener to get result of the flow launch.
     */
    public void launchPriceChangeFlow(
            Activity activity,
            PriceChangeFlowParams priceChangeFlowParams,
            PriceChangeConfirmationListener priceChangeConfirmListener) {
        // A null client or invalid activity goes to the event listener's onNotReady; every later
        // failure goes to priceChangeConfirmListener.
        if (internalClient == null || !ActivityUtils.isActivityValid(activity)) {
            if (listener != null) listener.onNotReady();
            return;
        }
        BillingClientImpl client = (BillingClientImpl) internalClient;
        if (!client.isReady()) {
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        SkuDetails skuDetails = priceChangeFlowParams.skuDetails;
        if (skuDetails == null) {
            zzb.zzb("BillingClient", "Please fix the input params. priceChangeFlowParams "
                    + "must contain valid sku.");
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.MISSING_SKU);
            return;
        }
        // A SKU details object whose getSku() is null gets the same MISSING_SKU result as missing
        // SKU details.
        String sku = skuDetails.getSku();
        if (sku == null) {
            zzb.zzb("BillingClient", "Please fix the input params. priceChangeFlowParams "
                    + "must contain valid sku.");
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.MISSING_SKU);
            return;
        }
        if (!client.priceChangeSupported) {
            zzb.zzb("BillingClient", "Current client doesn't support price change confirmation flow.");
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.FEATURE_NOT_SUPPORTED);
            return;
        }
        // The request carries the library version and the subs_price_change flag.
        Bundle extraParams = new Bundle();
        extraParams.putString("playBillingLibraryVersion", client.playBillingLibraryVersion);
        extraParams.putBoolean("subs_price_change", true);

        // As in the purchase flow, the task has a 5000 ms limit and no timeout action, and the
        // Future is waited on for 5000 ms.
        Future priceChangeIntentFuture =
                client.submitTask(
                        new PriceChangeIntentTask(client, sku, extraParams),
                        5000L,
                        null);

        try {
            Bundle bundle = (Bundle) priceChangeIntentFuture.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = zzb.zza(bundle, "BillingClient");
            String debugMessage = zzb.zzb(bundle, "BillingClient");

            BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
            builder.responseCode = responseCode;
            builder.debugMessage = debugMessage;
            BillingResult billingResult = builder.build();
            // The result is built before the check, so a non-zero code reaches the listener with
            // its debug message.
            if (responseCode != 0) {
                zzb.zzb("BillingClient", "Unable to launch price change flow, error response code: "
                        + responseCode);
                priceChangeConfirmListener.onPriceChangeResult(billingResult);
                return;
            }
            // A new receiver is made per call, so this flow's outcome reaches both the client's
            // purchases listener and this call's confirmation listener, not client.resultReceiver.
            PriceChangeResultReceiver resultReceiver =
                    new PriceChangeResultReceiver(
                            client.purchasesUpdatedListener, priceChangeConfirmListener);
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("SUBS_MANAGEMENT_INTENT",
                    (PendingIntent) bundle.getParcelable("SUBS_MANAGEMENT_INTENT"));
            intent.putExtra("result_receiver", resultReceiver);
            activity.startActivity(intent);

        } catch (TimeoutException | CancellationException e) {
            zzb.zzb("BillingClient", "Time out while launching Price Change Flow for sku: " + sku
                    + "; try to reconnect");
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.SERVICE_TIMEOUT);
        } catch (Exception e) {
            zzb.zzb("BillingClient", "Exception caught while launching Price Change Flow for sku: "
                    + sku + "; try to reconnect");
            priceChangeConfirmListener.onPriceChangeResult(BillingResults.SERVICE_DISCONNECTED);
        }
    }

    /**
     * Forwards updated purchases, or the error of the update, to the event listener.
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
    {
        // Success needs code 0 and a non-null list; an empty list still counts as success and is
        // forwarded.
        if (billingResult.responseCode == 0 && list != null)
        {
            if (listener != null)
            {
                listener.onPurchasesResult(list, this.purchaseInProgress);
                // The flag is cleared only after it has been reported, so a later update reports
                // false unless the flag is set again; with no listener the flag is left unchanged.
                this.purchaseInProgress = false;
            }
        } else
        {
            if (listener != null)
            {
                listener.onError(billingResult.responseCode, getResponseMessage(billingResult.responseCode));
                this.purchaseInProgress = false;
            }
        }

    }

    /**
     * The listener parameter shadows the event listener field; it receives the SKU results, while
     * onNotReady still goes to the event listener.
     */
    public void querySkuDetailsAsync(String skuType, List<String> list, SkuDetailsResponseListener listener)
    {
        SkuDetailsTask action = new SkuDetailsTask(this, list, skuType, listener);
        if (ready)
        {
            action.run();
        } else
        {
            connectAndRun(action);
        }
    }

    /**
     * A null internal client drops the task after calling onNotReady. Otherwise the task runs only
     * through setupListener, and only on code 0.
     */
    public void connectAndRun(final Runnable task)
    {
        if (internalClient == null)
        {
            if (listener != null) listener.onNotReady();
            return;
        }
        BillingClientStateListener setupListener = new BillingClientStateListener()
        {
            @Override
            public void onSetupFinished(BillingResult billingResult)
            {
                // Every setup result is recorded, including the immediate results produced below.
                lastResponseCode = billingResult.responseCode;

                // Connected: mark the client ready and run the pending task
                if (billingResult.responseCode == 0)
                {
                    // ready is set before the task runs, so code inside the task sees the
                    // controller as ready.
                    ready = true;
                    if (task != null) task.run();
                } else
                {
                    if (BillingClientController.this.listener != null)
                    {
                        BillingClientController.this.listener.onError(billingResult.responseCode, getResponseMessage(billingResult.responseCode));
                    }
                }
            }
        };
        BillingClientImpl client = (BillingClientImpl) internalClient;
        // An already-connected client reports OK at once, so the task runs synchronously on the
        // calling thread.
        if (client.isReady())
        {
            zzb.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onSetupFinished(BillingResults.OK);
            return;
        }
        int state = client.clientState;
        // A connection already in progress reports CONNECTION_IN_PROGRESS, a non-zero code. The
        // task is not run or queued, and the event listener gets onError.
        if (state == 1)
        {
            zzb.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onSetupFinished(BillingResults.CONNECTION_IN_PROGRESS);
        } else if (state == 3)
        {
            zzb.zzb("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onSetupFinished(BillingResults.SERVICE_DISCONNECTED);
        } else
        {
            // Marks the client as connecting before binding; every path below that does not return
            // after a successful bind resets it to 0.
            client.clientState = 1;
            BillingBroadcastManager broadcastManager = client.broadcastManager;
            BillingBroadcastManager.BillingBroadcastReceiver receiver = broadcastManager.receiver;
            Context context = broadcastManager.context;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The PURCHASES_UPDATED receiver is registered at most once, guarded by its registered
            // flag, even across repeated connection attempts.
            if (!receiver.registered)
            {
                context.registerReceiver(receiver.manager.receiver, filter);
                receiver.registered = true;
            }
            zzb.zza("BillingClient", "Starting in-app billing setup.");
            // The new service connection holds setupListener, which is how a successful bind later
            // reaches onSetupFinished.
            client.serviceConnection = client.new BillingServiceConnection(setupListener, null);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is used, and it must belong to com.android.vending
            // and have a class name.
            List<ResolveInfo> services = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty())
            {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null)
                {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && name != null)
                    {
                        ComponentName componentName = new ComponentName(packageName, name);
                        Intent explicitIntent = new Intent(intent);
                        explicitIntent.setComponent(componentName);
                        explicitIntent.putExtra("playBillingLibraryVersion", client.playBillingLibraryVersion);
                        // The flag value 1 is Context.BIND_AUTO_CREATE. A true result ends setup
                        // here, and the outcome comes through the service connection.
                        if (client.applicationContext.bindService(explicitIntent, client.serviceConnection, 1))
                        {
                            zzb.zza("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzb("BillingClient", "Connection to Billing service is blocked.");
                    } else
                    {
                        zzb.zzb("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Reached when no service resolves, the first one fails the package check, or binding
            // returns false; all of these report BILLING_UNAVAILABLE.
            client.clientState = 0;
            zzb.zza("BillingClient", "Billing service unavailable on device.");
            setupListener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
        }
    }

    /**
     * Maps codes -3 through 8 to fixed messages and every other code to "Unknown error"; for
     * example 7 gives the already-owned message and 12 falls to the default.
     */
    public String getResponseMessage(int responseCode)
    {
        switch (responseCode)
        {
            case -3:
                return "The request has reached the maximum timeout before Google Play responds." ;
            case -2:
                return "Requested feature is not supported by Play Store on the current device.";
            case -1:
                return "Play Store service is not connected now-potentially transient state.";
            case 0:
                return "Success.";
            case 1:
                return "User pressed back or canceled a dialog.";
            case 2:
                return "Network connection is down.";
            case 3:
                return "Billing API version is not supported for the type requested.";
            case 4:
                return "Requested product is not available for purchase.";
            case 5:
                return "Invalid arguments provided to the API.";
            case 6:
                return "Fatal error during the API action.";
            case 7:
                return "Failure to purchase since item is already owned.";
            case 8:
                return "Failure to consume since item is not owned.";
            default:
                return "Unknown error";

        }


    }
}
