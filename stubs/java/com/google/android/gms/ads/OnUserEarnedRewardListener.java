// Stand-in for the Google Mobile Ads SDK: told when the user has watched a rewarded ad to its end.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
