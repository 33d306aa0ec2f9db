/*
 * Reports mediation auction results back to a Pangle interstitial ad: onWin sends the real eCPM of
 * secretlyPlatform, or 0.0 when there is none, and onLoss sends a reason code plus a price and
 * name taken from secretlyPlatform.
 */
package app.ads.pangle;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.jalvator.ads.ad.data.OptAdInfoInner;

import ads.bid.BidLossReason;
import ads.bid.BidResultListener;

public final class PangleInterstitialBidNotifier implements BidResultListener {

    public final PAGInterstitialAd ad;

    public PangleInterstitialBidNotifier(PAGInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onWin(OptAdInfoInner winPlatform, OptAdInfoInner secretlyPlatform) {
        if (secretlyPlatform != null) {
            ad.win(secretlyPlatform.getRealEcpm());
        } else {
            ad.win(0.0);
        }
    }

    @Override
    public final void onLoss(OptAdInfoInner winPlatform, OptAdInfoInner secretlyPlatform, BidLossReason reason) {
        String code;
        // BID_WIN_NOT_SHOW maps to "2", and AD_LOAD_FAIL or TIMEOUT map to "1"; any other reason,
        // null included, maps to "102".
        if (reason == BidLossReason.BID_WIN_NOT_SHOW) {
            code = "2";
        } else if (reason == BidLossReason.AD_LOAD_FAIL || reason == BidLossReason.TIMEOUT) {
            code = "1";
        } else {
            code = "102";
        }
        if (secretlyPlatform != null) {
            // The name is whatever PangleHelper.getMediationName returns for secretlyPlatform's
            // platform id; without a secretlyPlatform, 0.0 and an empty name are sent.
            ad.loss(secretlyPlatform.getRealEcpm(), code, PangleHelper.getMediationName(secretlyPlatform.getPlatformId()));
        } else {
            ad.loss(0.0, code, "");
        }
    }
}
