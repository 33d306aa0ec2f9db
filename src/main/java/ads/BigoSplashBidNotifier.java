/*
 * Relays auction outcomes for one splash ad to the sg.bigo.ads bid object of that SplashAd. onWin
 * and onLoss take the price and platform name from the second OptAdInfoInner, and send 0.0 and an
 * empty name when it is null.
 */
package ads;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import ads.bid.BidLossReason;

import ads.bid.BidResultListener;

import ads.util.AdPlatformNames;

import sg.bigo.ads.api.SplashAd;

public final class BigoSplashBidNotifier implements BidResultListener {
    public final SplashAd splashAd;

    public BigoSplashBidNotifier(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onLoss(OptAdInfoInner optAdInfoInner, OptAdInfoInner optAdInfoInner2, BidLossReason bidLossReason) {
        int code;
        // Maps the loss reason to the SDK code: BID_WIN_NOT_SHOW gives 2, AD_LOAD_FAIL and TIMEOUT
        // give 1, and every other reason, null included, gives 102. For example, a TIMEOUT with a
        // null second argument sends notifyLoss(0.0, "", 1).
        if (bidLossReason == BidLossReason.BID_WIN_NOT_SHOW) {
            code = 2;
        } else if (bidLossReason == BidLossReason.AD_LOAD_FAIL || bidLossReason == BidLossReason.TIMEOUT) {
            code = 1;
        } else {
            code = 102;
        }
        if (optAdInfoInner2 != null) {
            this.splashAd.getBid().notifyLoss(optAdInfoInner2.getRealEcpm(), AdPlatformNames.nameOf(optAdInfoInner2.getPlatformId()), code);
        } else {
            this.splashAd.getBid().notifyLoss(0.0d, "", code);
        }
    }

    @Override
    public final void onWin(OptAdInfoInner optAdInfoInner, OptAdInfoInner optAdInfoInner2) {
        if (optAdInfoInner2 != null) {
            this.splashAd.getBid().notifyWin(optAdInfoInner2.getRealEcpm(), AdPlatformNames.nameOf(optAdInfoInner2.getPlatformId()));
        } else {
            this.splashAd.getBid().notifyWin(0.0d, "");
        }
    }
}
