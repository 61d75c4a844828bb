/*
 * Stand-in for Play Billing's internal helper (Play Billing is not served here; the app's code
 * calls it under its shipped name): logging, reading the response code, debug message and
 * purchases out of a billing service bundle, and the extra buy-intent parameters.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class zzb {

    private zzb() {
    }

    /** Debug log. */
    public static void zza(String tag, String message) {
        Log.v(tag, message);
    }

    /** Warning log. */
    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE (0 when absent, 6 when there is no bundle or it is not an int). */
    public static int zza(Bundle bundle, String tag) {
        if (bundle == null) {
            zzb(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            zza(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        zzb(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The bundle's DEBUG_MESSAGE, empty when absent. */
    public static String zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            zzb(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            zza(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        zzb(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }

    /** The purchases in the bundle, or null when it holds none. */
    public static List<Purchase> zzc(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<>();
        if (data == null || signatures == null) {
            zza("BillingHelper", "Couldn't find purchase lists, trying to find single data.");
            String single = bundle.getString("INAPP_PURCHASE_DATA");
            if (single == null) {
                zzb("BillingHelper", "Couldn't find single purchase data as well.");
                return null;
            }
            Purchase purchase = parse(single, bundle.getString("INAPP_DATA_SIGNATURE"));
            if (purchase == null) {
                return null;
            }
            purchases.add(purchase);
            return purchases;
        }
        for (int i = 0; i < data.size() && i < signatures.size(); i++) {
            Purchase purchase = parse(data.get(i), signatures.get(i));
            if (purchase != null) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    /** Extra parameters for a buy intent. */
    public static Bundle zza(BillingFlowParams params, boolean billingApi9Supported, boolean enablePendingPurchases, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (params.replaceProrationMode != 0) {
            bundle.putInt("prorationMode", params.replaceProrationMode);
        }
        if (params.accountIdentifier != null) {
            bundle.putString("accountId", params.accountIdentifier);
        }
        if (params.profileIdentifier != null) {
            bundle.putString("obfuscatedProfileId", params.profileIdentifier);
        }
        if (params.extendedFlow) {
            bundle.putBoolean("vr", true);
        }
        if (params.subscriptionUpdateSku != null) {
            ArrayList<String> skusToReplace = new ArrayList<>();
            skusToReplace.add(params.subscriptionUpdateSku);
            bundle.putStringArrayList("skusToReplace", skusToReplace);
        }
        if (params.oldSkuPurchaseToken != null) {
            bundle.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
        }
        if (billingApi9Supported && enablePendingPurchases) {
            bundle.putBoolean("enablePendingPurchases", true);
        }
        return bundle;
    }

    private static Purchase parse(String json, String signature) {
        try {
            return new Purchase(json, signature);
        } catch (JSONException e) {
            zzb("BillingHelper", "Got JSONException while parsing purchase data: " + e);
            return null;
        }
    }
}
