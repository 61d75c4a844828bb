/*
 * Forwards the SAVE interstitial's dismissal and show failure to InterstitialAdHandler, tagged
 * with the SAVE placement so the handler knows which placement the event belongs to.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the SAVE interstitial: hands them to the handler.
 */
public class SaveFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdHandler handler;

    public SaveFullScreenCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    /**
     * The shown event is not overridden, so it keeps FullScreenContentCallback's empty default.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        handler.onAdDismissed(InterstitialAdHandler.AdPlacement.SAVE);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        handler.onAdFailedToShow(InterstitialAdHandler.AdPlacement.SAVE, adError);
    }
}
