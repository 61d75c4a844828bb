/*
 * Forwards the SAVE interstitial's load result to InterstitialAdHandler, tagged with the SAVE
 * placement.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the SAVE interstitial: hands it to the handler.
 */
public class SaveLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHandler handler;

    public SaveLoadCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Hands the loaded ad to the handler together with the handler's own
        // saveFullScreenCallback field, so both travel with the SAVE placement.
        handler.onAdLoaded(InterstitialAdHandler.AdPlacement.SAVE, interstitialAd, handler.saveFullScreenCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        handler.onAdFailedToLoad(InterstitialAdHandler.AdPlacement.SAVE, loadAdError);
    }
}
