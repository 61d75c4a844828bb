package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The in-house ads: the ads of this app (appId) fetched from the ad server into AdsStorage,
 * read back by getAds(), and the events of clicks on them sent to the server.
 * AdManager.initInHouseAdLibrary sets the fields up.
 */
public class AdsManager {
    public static AdsManager instance;

    public Context context;
    public AdsStorage storage;
    public AdsLoader loader;
    public int appId;
    public int colorSet;
    public int adSizeMode;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Fetches the ads of the new app id and stores them in place of the old ones; on failure the
     * stored ads stay.
     */
    public void onAppIdChanged() {
        // Before setup there is no loader, so the call does nothing.
        if (loader == null) {
            return;
        }
        // Captured now, so the answer goes to the storage that was current when the request was
        // made, even if the field changes meanwhile.
        final AdsStorage target = storage;
        loader.loadAds(appId, new AdsLoader.AdsListener() {
            @Override
            public void onAds(ArrayList<NativeAd> ads) {
                // Without a storage, the fetched ads are only counted in the log.
                if (target != null) {
                    target.replaceAll(ads);
                }
                ObLogger.d("ObAdsManager", "onAppIdChanged: " + ads.size() + " ads stored");
            }

            @Override
            public void onError(String message) {
                ObLogger.e("ObAdsManager", "onAppIdChanged: " + message);
            }
        });
    }

    /**
     * The stored ads, in the server's order; empty before the library is set up.
     */
    public ArrayList<NativeAd> getAds() {
        if (storage == null) {
            return new ArrayList<>();
        }
        return storage.getAll();
    }

    /**
     * Sends an event (a click, an install tap) on an ad to the ad server.
     */
    public void logAdEvent(Integer adsId, int eventType, boolean isNative) {
        // Nothing is sent without an ad id or before setup.
        if (loader == null || adsId == null) {
            return;
        }
        loader.logEvent(adsId, eventType, isNative, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ObLogger.d("ObAdsManager", "logAdEvent: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObLogger.e("ObAdsManager", "logAdEvent: " + error);
            }
        });
    }

    /**
     * Lists the in-house ads (more apps) in a dialog; picking one opens it like a click on the ad.
     */
    public void showMoreApps(final Activity activity) {
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        final ArrayList<NativeAd> ads = getAds();
        // The names share indices with ads, so the picked position maps straight to
        // ads.get(which). With no ads, the dialog shows only the title and Cancel.
        String[] names = new String[ads.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ads.get(i).getName();
        }
        final AdClickHandler clickHandler = new AdClickHandler(new AdsHost(activity));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_apps)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickHandler.onAdClick(ads.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
