/*
 * Stand-in for Play Billing's BillingFlowParams (Play Billing is not served here): what a
 * purchase flow buys, and for a plan change the old product and proration mode.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {

    public ArrayList<SkuDetails> skuDetailsItems = new ArrayList<>();
    public String subscriptionUpdateSku;
    public String oldSkuPurchaseToken;
    public String accountIdentifier;
    public String profileIdentifier;
    public int replaceProrationMode;
    public boolean extendedFlow;

    public static final class BillingFlowParamsBuilder {

        public ArrayList<SkuDetails> skuDetailsList;
        public String oldSku;
        public String obfuscatedAccountId;
        public int prorationMode;

        public BillingFlowParamsBuilder(Object unused) {
        }

        public BillingFlowParams build() {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            String skuType = skuDetailsList.get(0).getType();
            for (SkuDetails details : skuDetailsList) {
                if (details == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (!skuType.equals(details.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            // The library's builder also takes the old purchase token and the profile id. This one
            // has neither, so oldSkuPurchaseToken and profileIdentifier stay null.
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetailsItems = new ArrayList<>(skuDetailsList);
            params.subscriptionUpdateSku = oldSku;
            params.accountIdentifier = obfuscatedAccountId;
            params.replaceProrationMode = prorationMode;
            params.extendedFlow = false;
            return params;
        }
    }
}
