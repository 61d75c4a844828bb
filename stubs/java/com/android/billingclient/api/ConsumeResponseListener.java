/*
 * Stand-in for Play Billing's ConsumeResponseListener (Play Billing is not served here); only the callback the
 * app's code uses.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResult(BillingResult billingResult);
}
