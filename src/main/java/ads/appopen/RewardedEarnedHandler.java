package ads.appopen;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformListener;

/**
 * Passes the reward the user earned from an AdMob rewarded ad on to its loader. An ad served
 * through a mediated source (a source code of 0 or more) hands the amount and the source code to
 * the loader's listener instead.
 */
public final class RewardedEarnedHandler implements OnUserEarnedRewardListener {
    public final AdmobRewardedLoader loader;

    public RewardedEarnedHandler(AdmobRewardedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        AdLog.d("third", "[Admob] [激励] 获奖，adId：" + loader.adId);
        int sourceCode = AdmobUtils.resolveSourceCode(loader.adSourceId);
        if (sourceCode > -1) {
            AdPlatformListener listener = loader.listener;
            if (listener != null) {
                listener.onSizeChanged(rewardItem.getAmount(), sourceCode);
            }
        } else {
            loader.notifyReward(rewardItem.getAmount());
        }
    }
}
