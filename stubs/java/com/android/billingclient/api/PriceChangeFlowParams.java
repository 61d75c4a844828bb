/*
 * Stand-in for Play Billing's PriceChangeFlowParams (Play Billing is not served here): the
 * product whose new price the user is asked to accept.
 */
package com.android.billingclient.api;

public class PriceChangeFlowParams {

    public SkuDetails skuDetails;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
