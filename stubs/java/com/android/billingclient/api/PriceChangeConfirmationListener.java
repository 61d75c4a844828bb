/*
 * Stand-in for Play Billing's PriceChangeConfirmationListener (Play Billing is not served here); only the callback the
 * app's code uses.
 */
package com.android.billingclient.api;

public interface PriceChangeConfirmationListener {

    void onPriceChangeResult(BillingResult billingResult);
}
