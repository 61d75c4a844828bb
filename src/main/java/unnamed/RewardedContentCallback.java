/*
 * Forwards the rewarded ad's full-screen events (shown, dismissed, failed to show) to
 * RewardedAdHandler. The handler sets its one instance on each ad it loads.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the rewarded ad: hands them to the rewarded handler.
 */
public class RewardedContentCallback extends FullScreenContentCallback {
    public final RewardedAdHandler handler;

    public RewardedContentCallback(RewardedAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        handler.onAdShown();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // On dismissal the handler also requests the next ad.
        handler.onAdDismissed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        handler.onAdFailedToShow(adError);
    }
}
