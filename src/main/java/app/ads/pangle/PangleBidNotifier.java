/*
 * Reports a bid auction result back to a loaded Pangle rewarded ad. A loss passes a reason code,
 * the loser's real eCPM and its mediation name; a win passes the loser's real eCPM.
 */
package app.ads.pangle;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import ads.bid.BidLossReason;
import ads.bid.BidResultListener;

public final class PangleBidNotifier implements BidResultListener {
    public final PAGRewardedAd rewardedAd;

    public PangleBidNotifier(PAGRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onLoss(OptAdInfoInner winInfo, OptAdInfoInner lossInfo, BidLossReason lossReason) {
        // Reason defaults to 102, becomes 2 for BID_WIN_NOT_SHOW, and becomes 1 for AD_LOAD_FAIL
        // or TIMEOUT.
        String reason = "102";
        if (lossReason == BidLossReason.BID_WIN_NOT_SHOW) {
            reason = "2";
        } else if (lossReason == BidLossReason.AD_LOAD_FAIL || lossReason == BidLossReason.TIMEOUT) {
            reason = "1";
        }

        if (lossInfo != null) {
            rewardedAd.loss(lossInfo.getRealEcpm(), reason, PangleHelper.getMediationName(lossInfo.getPlatformId()));
        } else {
            // Without loss info the loss is still reported, with price 0.0 and an empty name.
            rewardedAd.loss(0.0, reason, "");
        }
    }

    @Override
    public void onWin(OptAdInfoInner winInfo, OptAdInfoInner lossInfo) {
        if (lossInfo != null) {
            rewardedAd.win(lossInfo.getRealEcpm());
        } else {
            // With no losing bid the win price is 0.0.
            rewardedAd.win(0.0);
        }
    }
}
