// Stand-in for the Google Mobile Ads SDK: a rewarded ad. load() reports a plain local ad (no network)
// or the load error on the main thread; show() displays it once, and closing it after watching
// grants one "reward" before the dismissal is reported (see AdStandIn).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        AdStandIn.load(adUnitId, new StandInRewardedAd(adUnitId), loadCallback);
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract RewardItem getRewardItem();

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    static final class StandInRewardedAd extends RewardedAd {
        private final AdStandIn.FullScreenAd ad;
        /**
         * The reward is always 1 "reward" here; the SDK's comes from the settings of the served ad
         * unit.
         */
        private final RewardItem reward = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };

        StandInRewardedAd(String adUnitId) {
            this.ad = new AdStandIn.FullScreenAd(adUnitId);
        }

        @Override
        public String getAdUnitId() {
            return ad.adUnitId;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            ad.callback = callback;
        }

        @Override
        public RewardItem getRewardItem() {
            return reward;
        }

        @Override
        public void show(Activity activity, final OnUserEarnedRewardListener listener) {
            ad.show(activity, "Rewarded ad", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUserEarnedReward(reward);
                    }
                }
            });
        }
    }
}
