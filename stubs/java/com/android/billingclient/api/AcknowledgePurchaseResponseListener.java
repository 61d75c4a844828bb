/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener (Play Billing is not served here); only the callback the
 * app's code uses.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
