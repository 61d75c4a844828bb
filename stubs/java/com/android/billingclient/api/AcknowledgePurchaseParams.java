/*
 * Stand-in for Play Billing's AcknowledgePurchaseParams (Play Billing is not served here): the purchase token
 * of the purchase to act on.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    public String purchaseToken;

    public AcknowledgePurchaseParams(Object unused) {
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
