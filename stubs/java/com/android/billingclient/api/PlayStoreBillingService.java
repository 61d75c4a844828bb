/*
 * Stand-in for the Play Store's billing service on the device (there is no Play Store here).
 * It holds the products on sale (a small table, below) and the purchases of this device's
 * account. The account starts with no purchases and nothing here ever adds one by itself:
 * every purchase flow ends unpaid (USER_CANCELED) unless a test has recorded the purchase with
 * recordPurchase(...), which only tests call. Nothing is stored: the account lives as long as
 * the application object it belongs to.
 *
 * Bundles follow the billing service's keys: RESPONSE_CODE, DEBUG_MESSAGE, DETAILS_LIST,
 * INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PlayStoreBillingService {

    public static final String PACKAGE_NAME = "com.android.vending";
    public static final String SERVICE_NAME = "com.android.vending.billing.InAppBillingService";

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_UNAVAILABLE = 4;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /** Products on sale: id, type, title, price in micros (USD). */
    private static final Object[][] PRODUCTS = {
            {"ad_free_lifetime", "inapp", "Remove ads (lifetime)", 4990000L},
            {"premium_monthly", "subs", "Premium monthly", 2990000L},
            {"premium_six_monthly", "subs", "Premium six months", 11990000L},
            {"premium_yearly", "subs", "Premium yearly", 17990000L},
    };

    private static PlayStoreBillingService current;

    private final Context applicationContext;
    /** Purchase JSON by product id, in the order they were made. */
    private final Map<String, String> purchases = new LinkedHashMap<>();
    private String pendingBuySku;
    private int orderCount;

    private PlayStoreBillingService(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The service of the account on this device, for the given application. */
    public static synchronized PlayStoreBillingService forContext(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (current == null || current.applicationContext != appContext) {
            current = new PlayStoreBillingService(appContext);
        }
        return current;
    }

    /**
     * Records that the account bought the product (only tests call this). A purchase flow for
     * this product that is waiting in ProxyBillingActivity then ends paid.
     */
    public static Purchase recordPurchase(Context context, String sku) {
        return forContext(context).addPurchase(sku);
    }

    synchronized Purchase addPurchase(String sku) {
        Object[] product = product(sku);
        if (product == null) {
            throw new IllegalArgumentException("No such product: " + sku);
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format(Locale.US, "GPA.0000-%04d", ++orderCount));
            json.put("packageName", applicationContext.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            if ("subs".equals(product[1])) {
                json.put("autoRenewing", true);
            }
            purchases.put(sku, json.toString());
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && apiVersion <= 9 && ("inapp".equals(type) || "subs".equals(type)) ? OK : 3;
    }

    public synchronized Bundle getSkuDetails(String packageName, String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            Object[] product = product(sku);
            if (product == null || !type.equals(product[1])) {
                continue;
            }
            long micros = (Long) product[3];
            try {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", type);
                json.put("title", product[2]);
                json.put("description", product[2]);
                json.put("price", String.format(Locale.US, "$%.2f", micros / 1000000.0));
                json.put("price_amount_micros", micros);
                json.put("price_currency_code", "USD");
                json.put("skuDetailsToken", "details-" + sku);
                details.add(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle bundle = response(OK, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    public synchronized Bundle getPurchases(String packageName, String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String> entry : purchases.entrySet()) {
            Object[] product = product(entry.getKey());
            if (product != null && type.equals(product[1])) {
                skus.add(entry.getKey());
                data.add(entry.getValue());
                // The Play Store puts the signature of each purchase here. This stub always gives
                // an empty string.
                signatures.add("");
            }
        }
        Bundle bundle = response(OK, "");
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** Starts a purchase flow; the purchase screen (ProxyBillingActivity) ends it. */
    public synchronized Bundle getBuyIntent(String packageName, String sku, String type) {
        Object[] product = product(sku);
        if (product == null || !product[1].equals(type)) {
            return response(ITEM_UNAVAILABLE, "Requested product is not available for purchase.");
        }
        if (purchases.containsKey(sku)) {
            return response(ITEM_ALREADY_OWNED, "Item is already owned.");
        }
        pendingBuySku = sku;
        Bundle bundle = response(OK, "");
        // The Play Store returns a PendingIntent here for the purchase screen. This stub always
        // puts null.
        bundle.putParcelable("BUY_INTENT", null);
        return bundle;
    }

    /** Ends the waiting purchase flow: paid only if the account now owns the product. */
    public synchronized Bundle finishBuyFlow() {
        String sku = pendingBuySku;
        pendingBuySku = null;
        if (sku == null || !purchases.containsKey(sku)) {
            return response(USER_CANCELED, "The purchase was not completed.");
        }
        Bundle bundle = response(OK, "");
        ArrayList<String> data = new ArrayList<>();
        data.add(purchases.get(sku));
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("");
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public synchronized Bundle getPriceChangeIntent(String packageName, String sku) {
        Object[] product = product(sku);
        if (product == null || !"subs".equals(product[1])) {
            return response(ITEM_UNAVAILABLE, "Requested product is not available.");
        }
        Bundle bundle = response(OK, "");
        bundle.putParcelable("SUBS_MANAGEMENT_INTENT", null);
        return bundle;
    }

    /** There is no screen to accept a new price here: the flow ends as cancelled. */
    public synchronized Bundle finishPriceChangeFlow() {
        return response(USER_CANCELED, "The price change was not accepted.");
    }

    public synchronized Bundle consumePurchase(String packageName, String purchaseToken) {
        String sku = skuForToken(purchaseToken);
        if (sku == null) {
            return response(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        purchases.remove(sku);
        return response(OK, "");
    }

    public synchronized Bundle acknowledgePurchase(String packageName, String purchaseToken) {
        String sku = skuForToken(purchaseToken);
        if (sku == null) {
            return response(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        try {
            JSONObject json = new JSONObject(purchases.get(sku));
            json.put("acknowledged", true);
            purchases.put(sku, json.toString());
        } catch (JSONException e) {
            return response(DEVELOPER_ERROR, "Bad purchase data.");
        }
        return response(OK, "");
    }

    private String skuForToken(String purchaseToken) {
        for (Map.Entry<String, String> entry : purchases.entrySet()) {
            try {
                if (new JSONObject(entry.getValue()).optString("purchaseToken").equals(purchaseToken)) {
                    return entry.getKey();
                }
            } catch (JSONException ignored) {
                // Only JSON written above is stored.
            }
        }
        return null;
    }

    private static Object[] product(String sku) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static Bundle response(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    /** What bindService hands to the billing client's service connection. */
    public static final class LocalBinder extends Binder {

        public final PlayStoreBillingService service;

        LocalBinder(PlayStoreBillingService service) {
            this.service = service;
        }
    }
}
