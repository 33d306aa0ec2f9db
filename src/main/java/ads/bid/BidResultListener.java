package ads.bid;

import com.jalvator.ads.ad.data.OptAdInfoInner;

/**
 * Tells an ad network how its bid ended: won (with the runner-up, if any) or lost (with the winner,
 * if any, and why).
 */
public interface BidResultListener {
    void onWin(OptAdInfoInner self, OptAdInfoInner other);

    void onLoss(OptAdInfoInner self, OptAdInfoInner other, BidLossReason reason);
}
