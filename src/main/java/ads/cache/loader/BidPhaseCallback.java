package ads.cache.loader;

import android.content.Context;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.List;

import ads.cloudsmith.AdListLoader;

/**
 * Ends a cache's bid branch: tells the phase the winning price and platform (-1, -1 without a
 * bid), then loads the instances that got a bid, best first, as bid ads. An empty answer releases
 * the branch's latch count.
 */
public final class BidPhaseCallback implements AdListLoader.BidCallback {
    public final AbstractAdCache cache;
    public final List bidList;
    public final AbstractAdCache.BidCallback bidCallback;
    public final Context context;

    public BidPhaseCallback(AbstractAdCache cache, List bidList, AbstractAdCache.BidCallback bidCallback, Context context) {
        this.cache = cache;
        this.bidList = bidList;
        this.bidCallback = bidCallback;
        this.context = context;
    }

    @Override
    public void onBidsLoaded(List<OptAdInfoInner> bids) {
        AdLog.d("algorithm", "[" + cache.placementId + "] bid分支，bid完成：" + AdListLoader.formatList(bids));
        bidList.clear();
        bidList.addAll(bids);
        if (bids.isEmpty()) {
            bidCallback.onBidFinished(-1, -1);
            cache.releaseLatch();
            return;
        }
        OptAdInfoInner winner = bids.get(0);
        bidCallback.onBidFinished(winner.getWeightBidEcpm(), winner.getPlatformId());
        cache.loadAdList(context, bidList, -1, false, true);
    }
}
