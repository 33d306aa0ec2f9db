/*
 * Captures an ad cache, a context and a placement rule for an ad-list request listener, and
 * forwards invoke() to a_2.r. a() rebuilds the cache's list while holding the cachedAds lock:
 * pending entries are dropped, the received ads are copied in and numbered by position, then
 * groupCache() runs. An empty list finishes the algorithm inside the lock and returns. Otherwise
 * the lock is released, the start time is stamped and the parallel phase runs, either on the
 * scheduler or in place.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.os.Looper;

import com.applovin.exoplayer2.l.p_2;

import java.util.ArrayList;
import java.util.List;

import ads.cache.loader.AbstractAdCache;
import adcache.ParallelPhaseTask;

import adrequest.AdListRequest;

import app.ads.AdScheduler;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optBean.net.AdPlacementData;

import com.applovin.exoplayer2.h.j_2;

public final class p0_2 implements p_2.a_2, AdListRequest.Listener {
    public final Object c;
    public final Object d;
    public final Object e;

    @Override
    public final void a(List ads) {
        AbstractAdCache cache = (AbstractAdCache) this.c;
        Context context = (Context) this.d;
        AdPlacementData.AdPlacementRule rule = (AdPlacementData.AdPlacementRule) this.e;
        boolean isMainThread;
        synchronized (cache.cachedAds) {
            cache.pendingAds.clear();
            cache.cachedAds.clear();
            cache.cachedAds.addAll(ads);

            AdLog.d("algorithm", "" + cache.placementId + "");

            if (cache.cachedAds.isEmpty()) {
                AdLog.d("algorithm", "" + cache.placementId + "");
                cache.finishAlgorithm(true, false);
                return;
            } else {
                int index = 0;
                // Indexes follow list order from zero, so three ads get 0, 1 and 2; the cast
                // requires cachedAds to hold OptAdInfoInner entries.
                for (OptAdInfoInner ad : (ArrayList<OptAdInfoInner>) cache.cachedAds) {
                    ad.setIndex(index);
                    ++index;
                }
                cache.groupCache();
            }
        }
        cache.startTime = System.currentTimeMillis();
        // From the main thread the parallel phase is queued as a task; from any other thread it
        // runs directly on the caller.
        isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            AdScheduler.executeTask(new ParallelPhaseTask(cache, context, rule));
        } else {
            cache.runParallelPhase(context, rule);
        }
    }

    public p0_2(Object cache, Object context, Object rule) {
        this.c = cache;
        this.d = context;
        this.e = rule;
    }

    @Override
    public final void invoke(Object param) {
        a_2.r((b_2.a_2) this.c, (j_2) this.d, (com.applovin.exoplayer2.h.m_2) this.e, (b_2) param);
    }
}
