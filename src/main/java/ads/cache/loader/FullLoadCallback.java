/*
 * Callback for a full load that, under the cachedAds lock, swaps in the delivered list, clears
 * pending ads, numbers each ad by position and regroups the cache, or ends the algorithm on an
 * empty list. After that it stamps startTime and runs the parallel phase, directly or through
 * AdScheduler.
 */
package ads.cache.loader;

import android.content.Context;
import android.os.Looper;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optBean.net.AdPlacementData;

import app.ads.AdScheduler;
import ads.cloudsmith.AdListLoader;

import java.util.List;

public final class FullLoadCallback implements AdListLoader.ListCallback {
    public final AbstractAdCache loader;
    public final Context context;
    public final AdPlacementData.AdPlacementRule rule;

    public FullLoadCallback(AbstractAdCache loader, Context context, AdPlacementData.AdPlacementRule rule) {
        this.loader = loader;
        this.context = context;
        this.rule = rule;
    }

    @Override
    public final void onListLoaded(List list) {
        boolean isMainThread = false;
        // Holding the cachedAds lock keeps the clear, refill, index and group steps together; the
        // empty case returns inside it, so startTime is not set then.
        synchronized (loader.cachedAds) {
            loader.pendingAds.clear();
            loader.cachedAds.clear();
            loader.cachedAds.addAll(list);
            AdLog.d("algorithm", "[" + loader.placementId + "] \u5b8c\u6574\u52a0\u8f7d\uff0c\u83b7\u53d6\u52a0\u8f7d\u5217\u8868\u6210\u529f");
            if (loader.cachedAds.isEmpty()) {
                AdLog.d("algorithm", "[" + loader.placementId + "] \u5b8c\u6574\u52a0\u8f7d\uff0c\u52a0\u8f7d\u5217\u8868\u4e3a\u7a7a");
                loader.finishAlgorithm(true, false);
                return;
            }
            int index = 0;
            // Indices follow list order, so three ads get 0, 1 and 2; each element must be an
            // OptAdInfoInner or the cast throws.
            for (Object ad : loader.cachedAds) {
                ((OptAdInfoInner) ad).setIndex(index++);
            }
            loader.groupCache();
        }
        loader.startTime = System.currentTimeMillis();
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            isMainThread = true;
        }
        // Off the main thread load directly; on the main thread hand the work to the scheduler.
        if (!isMainThread) {
            loader.runParallelPhase(context, rule);
        } else {
            AdScheduler.executeTask(() -> loader.runParallelPhase(context, rule));
        }
    }
}
