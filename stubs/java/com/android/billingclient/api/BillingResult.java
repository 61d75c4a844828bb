/*
 * Stand-in for Play Billing's BillingResult (Play Billing is not served here): a response code
 * and a debug message, built with newBuilder().
 */
package com.android.billingclient.api;

public final class BillingResult {

    public int responseCode;
    public String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static BillingResultBuilder newBuilder() {
        return new BillingResultBuilder();
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + ", debugMessage=" + debugMessage + "}";
    }

    public static final class BillingResultBuilder {

        public int responseCode;
        public String debugMessage = "";

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.debugMessage = debugMessage;
            return result;
        }
    }
}
