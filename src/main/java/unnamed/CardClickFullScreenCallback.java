/*
 * Passes the dismiss and failed-to-show events of the card-click interstitial to the shared
 * InterstitialAdHandler, tagged with CARD_CLICK so the handler knows which placement finished.
 * Other full-screen events, such as shown or impression, are not overridden here.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the CARD_CLICK interstitial: hands them to the handler.
 */
public class CardClickFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdHandler handler;

    public CardClickFullScreenCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        handler.onAdDismissed(InterstitialAdHandler.AdPlacement.CARD_CLICK);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        handler.onAdFailedToShow(InterstitialAdHandler.AdPlacement.CARD_CLICK, adError);
    }
}
