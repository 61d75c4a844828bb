/*
 * Stand-in for Play Billing's internal table of fixed results (Play Billing is not served here).
 * Codes as in the real library: 0 OK, -3 timeout, -2 feature not supported, -1 disconnected,
 * 3 billing unavailable, 5 developer error, 6 error.
 */
package com.android.billingclient.api;

public final class BillingResults {

    public static final BillingResult OK = of(0, "");
    public static final BillingResult SERVICE_TIMEOUT = of(-3, "Timeout communicating with service.");
    public static final BillingResult SERVICE_DISCONNECTED = of(-1, "Service connection is disconnected.");
    public static final BillingResult BILLING_UNAVAILABLE = of(3, "Billing service unavailable on device.");
    public static final BillingResult CONNECTION_IN_PROGRESS = of(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult CONSUME_NOT_SUPPORTED = of(-2, "Client does not support consuming purchases.");
    public static final BillingResult EMPTY_SKU_TYPE = of(5, "SKU type can't be empty.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(-2, "Client does not support extra params.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = of(-2, "Client does not support the feature.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = of(5, "Invalid purchase token.");
    public static final BillingResult MISSING_SKU = of(5, "SKU can't be null.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(-2, "Client does not support subscriptions.");
    public static final BillingResult SUBSCRIPTION_UPDATE_NOT_SUPPORTED = of(-2, "Client does not support subscription update.");
    public static final BillingResult INTERNAL_ERROR = of(6, "An internal error occurred.");

    private BillingResults() {
    }

    static BillingResult of(int responseCode, String debugMessage) {
        BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = responseCode;
        builder.debugMessage = debugMessage;
        return builder.build();
    }
}
