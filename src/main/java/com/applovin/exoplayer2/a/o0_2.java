/*
 * Captures a loader and a context so one instance can serve as an ad-list request listener or a
 * listener callback. a() replaces the loader's pending list with the received list. An empty
 * result finishes the load at once; otherwise the start time is stamped and loading begins.
 * invoke() forwards to a_2.s.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.a1_2;

import com.applovin.exoplayer2.l.p_2;

import java.util.List;

import ads.cache.loader.BaseAdLoader;
import adcache.LoadTask;

import adrequest.AdListRequest;

import app.ads.AdScheduler;

import text.LogBuilder;

public final class o0_2 implements p_2.a_2, AdListRequest.Listener {

    public final Object c;
    public final Object d;

    @Override
    public final void a(List list) {
        BaseAdLoader adLoader = (BaseAdLoader) c;
        Context appContext = (Context) d;
        int logId = BaseAdLoader.LOG_ID;
        adLoader.getClass();
        a1_2.d(new StringBuilder("["), adLoader.adTag, "", "algorithm");
        adLoader.pendingAdList.clear();
        adLoader.pendingAdList.addAll(list);

        if (adLoader.pendingAdList.isEmpty()) {
            a1_2.d(LogBuilder.begin("["), adLoader.adTag, "", "algorithm");
            adLoader.finishLoad(true, false);
        } else {
            adLoader.lastLoadStart = System.currentTimeMillis();
            // Calls on the main thread hand the work to the scheduler as a LoadTask, while calls
            // already off it load synchronously on the calling thread.
            boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            if (isMainThread) {
                AdScheduler.executeTask(new LoadTask(adLoader, appContext));
            } else {
                adLoader.loadSync(appContext);
            }
        }
    }

    public o0_2( Object loader,  Object context) {
        this.c = loader;
        this.d = context;
    }

    @Override
    public final void invoke(Object param) {
        a_2.s((b_2.a_2) c, (com.applovin.exoplayer2.c.e_2) d, (b_2) param);
    }
}
