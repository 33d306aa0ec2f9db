package reward;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ads.adapter.RewardedAdProvider;

/**
 * Tells the rewarded ad's provider the amount the user earned.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedAdProvider provider;

    public RewardEarnedListener(RewardedAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        provider.notifyReward(rewardItem.getAmount());
    }
}
