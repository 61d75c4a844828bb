/*
 * Builds the two ad-server requests and queues them on the shared VolleySingleton queue. loadAds
 * parses its reply itself and reports through AdsListener. logEvent passes the JSON reply straight
 * to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Talks to the ad server (ServerConfig.advBaseUrl): fetches the in-house ads of an app id and sends
 * ad events. Answers arrive on the main thread through the app's Volley queue.
 */
public class AdsLoader {
    /**
     * Both paths are appended to advBaseUrl with no separator, so the base URL must carry the
     * trailing '/'.
     */
    public static final String ADS_PATH = "getAdsByAppId";
    public static final String EVENT_PATH = "logAdEvent";

    /**
     * For each loadAds call, exactly one of these runs, on the main thread.
     */
    public interface AdsListener {
        void onAds(ArrayList<NativeAd> ads);

        void onError(String message);
    }

    public final Context context;

    public AdsLoader(Context context) {
        this.context = context;
    }

    /**
     * GET {advBaseUrl}getAdsByAppId?app_id=N, answered with {"code":200,"data":{"ad_list":[...]}}.
     */
    public void loadAds(int appId, final AdsListener listener) {
        String url = ServerConfig.advBaseUrl + ADS_PATH + "?app_id=" + appId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // A missing "data" or "ad_list" is not an error. For example,
                // {"code":200,"data":{}} gives onAds with an empty list.
                ArrayList<NativeAd> ads = new ArrayList<>();
                try {
                    // A body that is not JSON, or not a JSON object, throws a RuntimeException
                    // here and is reported through onError.
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    JsonObject data = json.getAsJsonObject("data");
                    JsonArray list = data == null ? null : data.getAsJsonArray("ad_list");
                    if (list != null) {
                        Gson gson = new Gson();
                        for (JsonElement element : list) {
                            // A JSON null element is added as null. AdsStorage.replaceAll skips
                            // it.
                            ads.add(gson.fromJson(element, NativeAd.class));
                        }
                    }
                } catch (RuntimeException e) {
                    listener.onError("Bad ads response: " + e.getMessage());
                    // Returning here keeps onAds from also running after an error.
                    return;
                }
                listener.onAds(ads);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(String.valueOf(error));
            }
        });
        // With Volley's cache off, every call reaches the server, so an old ad list is never
        // served again.
        request.setShouldCache(false);
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * POST {advBaseUrl}logAdEvent with {"adv_id", "event_type", "is_native"}.
     */
    public void logEvent(int adsId, int eventType, boolean isNative, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("adv_id", adsId);
            body.put("event_type", eventType);
            body.put("is_native", isNative);
        } catch (JSONException e) {
            // put only throws for non-finite doubles, so with these int and boolean values it
            // cannot fail. The checked exception is wrapped to keep the signature plain.
            throw new IllegalStateException(e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ServerConfig.advBaseUrl + EVENT_PATH, body, listener, errorListener);
        request.setShouldCache(false);
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
