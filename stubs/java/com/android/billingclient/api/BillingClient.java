/*
 * Stand-in for Play Billing's BillingClient (Play Billing is not served here); the members the
 * app's code calls. BillingClientImpl does the work.
 */
package com.android.billingclient.api;

public abstract class BillingClient {

    public abstract boolean isReady();

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);
}
