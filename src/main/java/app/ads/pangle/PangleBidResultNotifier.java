/*
 * Reports the auction outcome for one Pangle app-open ad back to the SDK through the ad's win and
 * loss calls. PangleAppOpenLoader attaches it to a BidInfo. Both callbacks take the price from the
 * second ad info's real eCPM, or 0.0 when that info is null; a null second info also sends an
 * empty mediation name on loss.
 */
package app.ads.pangle;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.jalvator.ads.ad.data.OptAdInfoInner;

import ads.bid.BidLossReason;
import ads.bid.BidResultListener;

public final class PangleBidResultNotifier implements BidResultListener {
    public final PAGAppOpenAd ad;

    @Override
    public final void onLoss(OptAdInfoInner optAdInfoInner, OptAdInfoInner optAdInfoInner2, BidLossReason bidLossReason) {
        String str;
        // BID_WIN_NOT_SHOW maps to "2", AD_LOAD_FAIL or TIMEOUT to "1", and any other reason,
        // including null, to "102".
        if (bidLossReason == BidLossReason.BID_WIN_NOT_SHOW) {
            str = "2";
        } else {
            str = bidLossReason == BidLossReason.AD_LOAD_FAIL || bidLossReason == BidLossReason.TIMEOUT ? "1" : "102";
        }
        if (optAdInfoInner2 != null) {
            this.ad.loss(Double.valueOf(optAdInfoInner2.getRealEcpm()), str, PangleHelper.getMediationName(optAdInfoInner2.getPlatformId()));
        } else {
            this.ad.loss(0.0, str, "");
        }
    }

    @Override
    public final void onWin(OptAdInfoInner optAdInfoInner, OptAdInfoInner optAdInfoInner2) {
        if (optAdInfoInner2 != null) {
            this.ad.win(Double.valueOf(optAdInfoInner2.getRealEcpm()));
        } else {
            this.ad.win(0.0);
        }
    }

    public PangleBidResultNotifier(PAGAppOpenAd pAGAppOpenAd) {
        this.ad = pAGAppOpenAd;
    }
}
