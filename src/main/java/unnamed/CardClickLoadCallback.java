/*
 * Passes the card-click interstitial's load result to the shared InterstitialAdHandler under the
 * CARD_CLICK placement.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the CARD_CLICK interstitial: hands it to the handler.
 */
public class CardClickLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHandler handler;

    public CardClickLoadCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The handler's own cardClickFullScreenCallback goes along with the loaded ad, so that
        // ad's later dismiss or show failure comes back under the same placement.
        handler.onAdLoaded(InterstitialAdHandler.AdPlacement.CARD_CLICK, interstitialAd, handler.cardClickFullScreenCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        handler.onAdFailedToLoad(InterstitialAdHandler.AdPlacement.CARD_CLICK, loadAdError);
    }
}
