/*
 * Stand-in for Play Billing's Purchase (Play Billing is not served here): a purchase parsed from
 * the JSON the billing service returns.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public final String originalJson;
    public final String signature;
    public final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    /** 1 = purchased, 2 = pending (the service's state 4), as in the real library. */
    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) != 4 ? 1 : 2;
    }

    public long getPurchaseTime() {
        return parsedJson.optLong("purchaseTime");
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public boolean isAutoRenewing() {
        return parsedJson.optBoolean("autoRenewing");
    }

    /** Subscriptions carry "autoRenewing" in their purchase data; one-time purchases do not. */
    public boolean isSubscription() {
        return parsedJson.has("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {

        public final BillingResult billingResult;
        public final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.responseCode;
        }
    }
}
