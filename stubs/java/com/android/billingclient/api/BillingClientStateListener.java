/*
 * Stand-in for Play Billing's BillingClientStateListener (Play Billing is not served here); only the callback the
 * app's code uses.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onSetupFinished(BillingResult billingResult);
}
