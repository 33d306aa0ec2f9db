package ads.appopen;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Passes the reward the user earned from a rewarded interstitial on to its loader.
 */
public final class RewardedInterstitialHandler implements OnUserEarnedRewardListener {
    public final AdmobRewardedInterstitialLoader loader;

    public RewardedInterstitialHandler(AdmobRewardedInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        loader.notifyReward(rewardItem.getAmount());
    }
}
