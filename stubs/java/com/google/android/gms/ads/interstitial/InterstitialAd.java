// Stand-in for the Google Mobile Ads SDK: an interstitial ad. load() reports a plain local ad (no
// network) or the load error on the main thread; show() displays it once (see AdStandIn).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        AdStandIn.load(adUnitId, new StandInInterstitialAd(adUnitId), loadCallback);
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void show(Activity activity);

    static final class StandInInterstitialAd extends InterstitialAd {
        private final AdStandIn.FullScreenAd ad;

        StandInInterstitialAd(String adUnitId) {
            this.ad = new AdStandIn.FullScreenAd(adUnitId);
        }

        @Override
        public String getAdUnitId() {
            return ad.adUnitId;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            ad.callback = callback;
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return ad.callback;
        }

        @Override
        public void show(Activity activity) {
            ad.show(activity, "Interstitial ad", null);
        }
    }
}
