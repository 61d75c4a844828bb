/*
 * Forwards the two full-screen events of the INSIDE_EDITOR ad to InterstitialAdHandler, which
 * clears that placement's stored ad and tells the screen's listener to go on.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the INSIDE_EDITOR interstitial: hands them to the handler.
 */
public class InsideEditorFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdHandler handler;

    public InsideEditorFullScreenCallback(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // After a dismissal the handler also asks for the next ad of this placement.
        handler.onAdDismissed(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        handler.onAdFailedToShow(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, adError);
    }
}
