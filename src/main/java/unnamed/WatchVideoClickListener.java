package unnamed;

import android.view.View;

/**
 * "Watch video" button of the unlock dialog (backgrounds and stickers): shows the rewarded ad if
 * one is loaded, otherwise requests one and shows it when it arrives. The host fragment, as the
 * ad listener, unlocks the item once the reward is earned and the ad is closed.
 */
public class WatchVideoClickListener implements View.OnClickListener {
    public final BaseFragment host;
    public final RewardedAdHandler.AdStateListener listener;
    public final View closeButton;

    /**
     * Each constructor takes a host that is both a BaseFragment and the ad listener, so one object
     * fills both fields.
     */
    public WatchVideoClickListener(BackgroundMainFragment host, View closeButton) {
        this.host = host;
        this.listener = host;
        this.closeButton = closeButton;
    }

    public WatchVideoClickListener(ShapeCatalogFragment host, View closeButton) {
        this.host = host;
        this.listener = host;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View v) {
        // A tap after the fragment is detached or its activity is gone does nothing, since showing
        // the ad needs that activity.
        if (!ActivityUtils.isActivityValid(host.baseActivity) || !host.isAdded()) {
            return;
        }
        AdManager adManager = AdManager.getInstance();
        if (adManager.isAdLoadedRewardedAd()) {
            adManager.showRewardedAd(listener, host.baseActivity);
        } else {
            adManager.showRetryRewardedAd(listener);
        }
    }
}
