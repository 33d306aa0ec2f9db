/*
 * A Runnable whose action is chosen by the kind passed to its constructor, working on two captured
 * objects. Kind 0 forwards to g_2.a_2.h. Kind 1 hands an app-events pair to l_2.d under a crash
 * guard for k_2. Any other kind attaches a loaded Bigo banner view to the given view group.
 */
package com.applovin.exoplayer2.b;

import android.view.ViewGroup;

import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;

import ads.BigoBannerAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.crash2.CrashGuard;

import text.LogBuilder;

import app.dispatch.AdConfigUtil;

public final class a0_2 implements Runnable {

    public final int c;
    public final Object d;
    public final Object e;

    /**
     * The kind is the last argument but is stored first; 0 and 1 pick fixed branches and any other
     * value falls to the banner branch.
     */
    public a0_2(Object first, Object second, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0: {
                g_2.a_2.h((g_2.a_2) d, (com.applovin.exoplayer2.c.e_2) e);
                return;
            }
            case 1: {
                com.facebook.appevents.a_2 accessTokenAppId = (com.facebook.appevents.a_2) d;
                com.facebook.appevents.a0_2 appEvents = (com.facebook.appevents.a0_2) e;
                com.facebook.appevents.k_2 queue = com.facebook.appevents.k_2.a;
                // Nothing runs while k_2 is marked as ignored by the crash guard; any Throwable
                // from the call goes to handleCrash instead of propagating.
                if (!CrashGuard.isIgnored(com.facebook.appevents.k_2.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(accessTokenAppId, "$accessTokenAppId");
                        Intrinsics.checkNotNullParameter(appEvents, "$appEvents");
                        com.facebook.appevents.l_2.d(accessTokenAppId, appEvents);
                    } catch (Throwable error) {
                        CrashGuard.handleCrash(error, com.facebook.appevents.k_2.class);
                    }
                }
                return;
            }


            default: {
                BigoBannerAdapter bannerAdapter = (BigoBannerAdapter) d;
                ViewGroup viewGroup = (ViewGroup) e;
                BannerAd bannerAd;
                // A banner with no ad or no view is skipped without logging.
                if ((bannerAd = bannerAdapter.bannerAd) != null && bannerAd.adView() != null) {
                    j0_2.b(LogBuilder.begin("[Bigo] [Banner] 开始show，adId："), bannerAdapter.adId, "third");
                    // Medium rectangles get a slot 250 dp tall and every other size 50 dp, both
                    // matching the parent's width.
                    if (bannerAdapter.adSize == AdSize.MEDIUM_RECTANGLE) {
                        viewGroup.addView(bannerAdapter.bannerAd.adView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdConfigUtil.dpToPx(250.0f)));
                    } else {
                        viewGroup.addView(bannerAdapter.bannerAd.adView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdConfigUtil.dpToPx(50.0f)));
                    }
                }
                return;
            }
        }
    }
}
