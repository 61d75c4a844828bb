package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Tells the rewarded handler's listener that the user earned the reward.
 */
public class UserEarnedRewardCallback implements OnUserEarnedRewardListener {
    public final RewardedAdHandler handler;

    public UserEarnedRewardCallback(RewardedAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Passes the reward item on unchanged; granting it is the handler's job.
        handler.onUserEarnedReward(rewardItem);
    }
}
