/*
 * Handles load callbacks for PangleRewardedAd's bid-string path. Success stores the ad on the
 * owner and signals it. Failure logs Pangle's code and message and reports them as -1001.
 */
package app.ads.pangle;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
/** Load listener */
public final class PangleRewardedLoadListener implements PAGRewardedAdLoadListener {
    public final PangleRewardedAd owner;
    public final String adId;

    public PangleRewardedLoadListener(final PangleRewardedAd rewardedAd, final String id) {
        owner = rewardedAd;
        adId = id;
    }

    @Override
    public void onAdLoaded(final PAGRewardedAd pagRewardedAd) {
        AdLogTail.log(new StringBuilder("[Pangle] [激励] 加载成功，adId："), adId, "third");
        // Unlike the inline listener in PangleRewardedAd, this path reads no price and attaches no
        // bid info.
        owner.rewardedAd = pagRewardedAd;
        owner.notifyDismiss(); // as a trigger for loading success
    }

    @Override
    public void onError(final int code, final String message) {
        StringBuilder builder = new StringBuilder("[Pangle] [激励] 加载失败，adId：");
        AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
        AdLogTail.log(builder, message, "third");
        // Pangle's own code and message travel as the second and third arguments.
        owner.notifyError(-1001, code, message);
    }
}
