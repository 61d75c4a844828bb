/*
 * Forwards the two full-screen events of the INTERSTITIAL_4 ad to InterstitialAdHandler, which
 * clears that placement's stored ad and tells the screen's listener to go on.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the INTERSTITIAL_4 interstitial: hands them to the handler.
 */
public class Interstitial4FullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdHandler handler;

    public Interstitial4FullScreenCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // After a dismissal the handler also asks for the next ad of this placement.
        handler.onAdDismissed(InterstitialAdHandler.AdPlacement.INTERSTITIAL_4);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        handler.onAdFailedToShow(InterstitialAdHandler.AdPlacement.INTERSTITIAL_4, adError);
    }
}
