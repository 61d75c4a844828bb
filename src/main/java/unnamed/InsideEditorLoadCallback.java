/*
 * Forwards the INSIDE_EDITOR load result to InterstitialAdHandler; on success it passes the
 * handler's matching full-screen callback, which the handler attaches to the ad before keeping it.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the INSIDE_EDITOR interstitial: hands it to the handler.
 */
public class InsideEditorLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHandler handler;

    public InsideEditorLoadCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        handler.onAdLoaded(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, interstitialAd, handler.insideEditorFullScreenCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The handler drops the stored ad and tells the listener only when INSIDE_EDITOR is the
        // placement being shown.
        handler.onAdFailedToLoad(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, loadAdError);
    }
}
