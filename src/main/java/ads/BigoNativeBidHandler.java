/*
 * Passes the mediation's auction result for one loaded Bigo native ad back to that ad's bid
 * object. BigoNativeAd builds it in its load callback, only after getBid() returned non-null, and
 * attaches it to the BidInfo set on the ad data. Both callbacks report the winner's real eCPM and
 * platform name.
 */
package ads;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import ads.bid.BidLossReason;
import ads.bid.BidResultListener;
import ads.util.AdPlatformNames;
import sg.bigo.ads.api.NativeAd;

public final class BigoNativeBidHandler implements BidResultListener {

    public final NativeAd nativeAd;

    public BigoNativeBidHandler(final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onLoss(final OptAdInfoInner optAdInfo, final OptAdInfoInner winAdInfo, final BidLossReason bidLossReason) {
        // loss reason reported to Bigo: 2 won but not shown, 1 load failure or timeout, 102 otherwise
        int lossReasonCode = 102;
        if (bidLossReason == BidLossReason.BID_WIN_NOT_SHOW) {
            lossReasonCode = 2;
        } else if (bidLossReason == BidLossReason.AD_LOAD_FAIL || bidLossReason == BidLossReason.TIMEOUT) {
            lossReasonCode = 1;
        }
        // A null winner is reported as price 0.0 with an empty name, keeping the loss code; a load
        // failure with a winner at 1.2 becomes notifyLoss(1.2, name, 1).
        if (winAdInfo != null) {
            nativeAd.getBid().notifyLoss(winAdInfo.getRealEcpm(), AdPlatformNames.nameOf(winAdInfo.getPlatformId()),
                    lossReasonCode);
        } else {
            nativeAd.getBid().notifyLoss(0.0, "", lossReasonCode);
        }
    }

    @Override
    public final void onWin(final OptAdInfoInner optAdInfo, final OptAdInfoInner winAdInfo) {
        if (winAdInfo != null) {
            nativeAd.getBid().notifyWin(winAdInfo.getRealEcpm(), AdPlatformNames.nameOf(winAdInfo.getPlatformId()));
        } else {
            nativeAd.getBid().notifyWin(0.0, "");
        }
    }

}
