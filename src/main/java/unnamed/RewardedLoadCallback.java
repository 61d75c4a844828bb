/*
 * Forwards the outcome of RewardedAd.load to RewardedAdHandler, whose requestRewardedAd passes
 * this callback to each load.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Load result of the rewarded ad: hands it to the rewarded handler.
 */
public class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdHandler handler;

    public RewardedLoadCallback(RewardedAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        handler.onAdLoaded(rewardedAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The handler clears its loading flag here, so a later request can start a new load.
        handler.onAdFailedToLoad(loadAdError);
    }
}
