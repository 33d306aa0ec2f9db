/*
 * Serves both as a deferred listener call and as a banner revenue listener. invoke calls a_2.j0
 * with an e_2 argument for type 0, or AnalyticsCollector.r with PlaybackParameters for any other
 * type. onPaidEvent instead reads the stored pair as a banner controller and its ad view, and
 * reports the paid value.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.adapter.AdUtils;
import admob.BannerAdController;

import java.util.Objects;

import ads.model.AdPaid;

import ads.platform.AdPlatformDelegate;

public final class l0_2 implements p_2.a_2, ListenerSet.Event, OnPaidEventListener {

    public final int type;

    public final Object owner;

    public final Object argument;

    public l0_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                a_2.j0((b_2.a_2) this.owner, (e_2) this.argument, (b_2) obj);
                return;
            default:
                AnalyticsCollector.r((AnalyticsListener.EventTime) this.owner, (PlaybackParameters) this.argument, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdPlatformDelegate adController = (BannerAdController) this.owner;
        BaseAdView adManagerAdView = (AdManagerAdView) this.argument;
        // A null controller throws here, before the ad view is queried or any paid record is
        // created.
        Objects.requireNonNull(adController);
        adManagerAdView.getResponseInfo();
        // The banner path passes code 1. The record then goes to onPaid and afterwards to logPaid.
        AdPaid paidInfo = AdUtils.createPaid(1, adValue);
        adController.onPaid(paidInfo);
        adController.logPaid(paidInfo);
    }
}
