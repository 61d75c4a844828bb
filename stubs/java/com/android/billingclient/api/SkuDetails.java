/*
 * Stand-in for Play Billing's SkuDetails (Play Billing is not served here): product details
 * parsed from the JSON the billing service returns.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final String originalJson;
    public final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
        if (getSku().isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
        if (getType().isEmpty()) {
            throw new IllegalArgumentException("SkuType cannot be empty.");
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getSkuPackageName() {
        return json.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
