/*
 * Forwards the INTERSTITIAL_5 load result to InterstitialAdHandler; on success it passes the
 * handler's matching full-screen callback, which the handler attaches to the ad before keeping it.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the INTERSTITIAL_5 interstitial: hands it to the handler.
 */
public class Interstitial5LoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHandler handler;

    public Interstitial5LoadCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        handler.onAdLoaded(InterstitialAdHandler.AdPlacement.INTERSTITIAL_5, interstitialAd, handler.interstitial5FullScreenCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The handler drops the stored ad and tells the listener only when INTERSTITIAL_5 is the
        // placement being shown.
        handler.onAdFailedToLoad(InterstitialAdHandler.AdPlacement.INTERSTITIAL_5, loadAdError);
    }
}
