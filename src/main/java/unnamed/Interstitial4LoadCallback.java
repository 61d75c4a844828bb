/*
 * Forwards the INTERSTITIAL_4 load result to InterstitialAdHandler; on success it passes the
 * handler's matching full-screen callback, which the handler attaches to the ad before keeping it.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the INTERSTITIAL_4 interstitial: hands it to the handler.
 */
public class Interstitial4LoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHandler handler;

    public Interstitial4LoadCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        handler.onAdLoaded(InterstitialAdHandler.AdPlacement.INTERSTITIAL_4, interstitialAd, handler.interstitial4FullScreenCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The handler drops the stored ad and tells the listener only when INTERSTITIAL_4 is the
        // placement being shown.
        handler.onAdFailedToLoad(InterstitialAdHandler.AdPlacement.INTERSTITIAL_4, loadAdError);
    }
}
