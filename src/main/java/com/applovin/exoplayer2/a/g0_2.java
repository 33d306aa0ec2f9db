/*
 * Wraps one stored object and exposes it through six callback interfaces, each of which casts it
 * to a different type. These are a ConsumeCategoryFragment for refresh, an Application for id
 * requests, an ExtractorsFactory for extractor creation, a b_2.a_2 for event forwarding, a
 * Function0 for failure and an AppOpenLoadCallback for ad revenue. Only a method whose cast
 * matches the stored object can succeed; the others throw ClassCastException.
 */
package com.applovin.exoplayer2.a;

import android.app.Application;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.telrenia.android.localnews.network.rsp.ConsumeCategory;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optAdApi.helper.IdCallback;
import com.jalvator.ads.optAdApi.helper.OnIdGotCallback;

import ads.adapter.AdUtils;
import ads.adapter.AppOpenLoadCallback;

import consume.fragment.ConsumeCategoryFragment;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function0;

import idcallback.IdResultListener;

import identity.IdProvider;

import ads.model.AdPaid;

import kotlin.jvm.internal.Intrinsics;

public final class g0_2 implements p_2.a_2, ProgressiveMediaExtractor.Factory, SwipeRefreshLayout.h_2, IdCallback,
        OnFailureListener, OnPaidEventListener {

    public final Object owner;

    public g0_2(Object obj) {
        this.owner = obj;
    }

    // Swipe-to-refresh: reloads the category and reports the click.
    @Override
    public void c() {
        ConsumeCategoryFragment fragment = (ConsumeCategoryFragment) this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.refresh();
        UpEventUtils upEventUtils = UpEventUtils.INSTANCE;
        ConsumeCategory category = fragment.getCategory();
        // A fragment without a category still reports the event, with a null From value.
        upEventUtils.report("Sum_Refresh_Click", "From", category != null ? category.getName() : null);
    }

    @Override
    public void getId(OnIdGotCallback onIdGotCallback) {
        Application application = (Application) this.owner;
        Intrinsics.checkNotNullParameter(application, "$application");
        // The caller's callback is not called here. It can receive a result only through the
        // IdResultListener handed to IdProvider.
        IdProvider.requestId(application, new IdResultListener(onIdGotCallback));
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor() {
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory) this.owner);
    }

    @Override
    public void invoke(Object obj) {
        a_2.q((b_2.a_2) this.owner, (b_2) obj);
    }

    @Override
    public void onFailure(Exception exc) {
        Function0 onLoginFail = (Function0) this.owner;
        Intrinsics.checkNotNullParameter(onLoginFail, "$onLoginFail");
        Intrinsics.checkNotNullParameter(exc, "exception");
        exc.getLocalizedMessage();
        // The exception is not passed on, because onLoginFail takes no arguments.
        onLoginFail.invoke();
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AppOpenLoadCallback loadCallback = (AppOpenLoadCallback) this.owner;
        AdLog.d(loadCallback.controller.tag, "The ad was onPaidEvent.");
        loadCallback.controller.ad.getResponseInfo();
        // The paid record is built with code 5. The same object goes first to onPaid and then to
        // logPaid, so both see identical values.
        AdPaid paid = AdUtils.createPaid(5, adValue);
        loadCallback.controller.onPaid(paid);
        loadCallback.controller.logPaid(paid);
    }
}
