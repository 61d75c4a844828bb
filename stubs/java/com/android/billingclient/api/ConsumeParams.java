/*
 * Stand-in for Play Billing's ConsumeParams (Play Billing is not served here): the purchase token
 * of the purchase to act on.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    public String purchaseToken;

    public ConsumeParams(Object unused) {
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
