package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Keeps the rewarded ad: its unit id, the loaded ad, its callbacks and the screen listening to it.
 * While a retry is showing (the user asked for the ad before it was loaded) the listener is told
 * when the ad has loaded, so it can show it, or gets the failure message.
 */
public class RewardedAdHandler {

    /**
     * What a screen that offers a rewarded ad is told.
     */
    public interface AdStateListener {
        void onRewardedAdLoadStarted();

        void onRewardedAdLoaded();

        void onRewardedAdFailedToLoad(LoadAdError loadAdError);

        void onRewardedAdError(String message);

        void onRewardedAdShown();

        void onRewardedAdFailedToShow(AdError adError, String message);

        void onUserEarnedReward(RewardItem rewardItem);

        void onRewardedAdClosed();
    }

    public Context context;
    public String adUnitId;
    public RewardedAd rewardedAd;
    public RewardedLoadCallback loadCallback;
    public RewardedContentCallback contentCallback;
    public UserEarnedRewardCallback userEarnedRewardListener;
    public AdStateListener adStateListener;
    /**
     * Set when the user asked for the ad before it was ready. Cleared once the listener has been
     * told of the load or of the failure.
     */
    public boolean isRetryShowing;
    /**
     * Prevents a second load while one is in flight; both load outcomes clear it.
     */
    public boolean isLoading;

    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    public boolean isAdLoaded() {
        return rewardedAd != null;
    }

    /**
     * Loads a rewarded ad unless one is loaded or loading, or the user bought the ad-free version.
     * With an ad already loaded, a showing retry is told at once.
     */
    public void requestRewardedAd() {
        // Does nothing for ad-free buyers, without a valid context or unit id, or before the
        // callbacks are set.
        if (AdManager.getInstance().isPurchaseAdFree() || !ActivityUtils.isActivityValid(context)
                || adUnitId == null || adUnitId.isEmpty() || loadCallback == null) {
            return;
        }
        if (isAdLoaded()) {
            if (isRetryShowing) {
                // Replays the loaded ad so that a retry still waiting on it is told now.
                onAdLoaded(rewardedAd);
            }
            return;
        }
        // A request made during a running load is dropped; that load's result serves it.
        if (!isLoading) {
            isLoading = true;
            RewardedAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), loadCallback);
        }
    }

    public void onAdLoaded(RewardedAd ad) {
        ObLogger.d("il0", "onRewardedAdLoaded");
        isLoading = false;
        rewardedAd = ad;
        // Attached before the ad can be shown, so the show, dismiss and failure events reach this
        // handler.
        ad.setFullScreenContentCallback(contentCallback);
        if (isRetryShowing) {
            isRetryShowing = false;
            if (adStateListener != null) {
                adStateListener.onRewardedAdLoaded();
            }
        }
    }

    public void onAdFailedToLoad(LoadAdError error) {
        ObLogger.e("il0", "onRewardedAdFailedToLoad: " + error);
        isLoading = false;
        rewardedAd = null;
        if (adStateListener != null) {
            adStateListener.onRewardedAdFailedToLoad(error);
            // onRewardedAdFailedToLoad is sent on every failure; the error message only goes out
            // while a retry is showing.
            if (isRetryShowing) {
                isRetryShowing = false;
                adStateListener.onRewardedAdError(AdManager.getInstance().rewardedFailToLoadMessage);
            }
        }
    }

    public void onAdShown() {
        if (adStateListener != null) {
            adStateListener.onRewardedAdShown();
        }
    }

    /** The ad was closed: the listener applies an earned reward, and the next ad loads. */
    public void onAdDismissed() {
        // A rewarded ad is shown only once, so it is cleared before the next one is requested.
        rewardedAd = null;
        if (adStateListener != null) {
            adStateListener.onRewardedAdClosed();
        }
        // Starts loading the next ad right away, since none is held now.
        requestRewardedAd();
    }

    public void onAdFailedToShow(AdError error) {
        ObLogger.e("il0", "onRewardedAdFailedToShow: " + error);
        // Cleared so that the next request loads a fresh ad. No load starts here.
        rewardedAd = null;
        if (adStateListener != null) {
            adStateListener.onRewardedAdFailedToShow(error, AdManager.getInstance().rewardedFailToShowMessage);
        }
    }

    public void onUserEarnedReward(RewardItem rewardItem) {
        if (adStateListener != null) {
            adStateListener.onUserEarnedReward(rewardItem);
        }
    }
}
