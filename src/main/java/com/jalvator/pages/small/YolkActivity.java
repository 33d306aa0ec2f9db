package com.jalvator.pages.small;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvator.pages.HostedAdCallback;

import cache.AppOpenAdCache;

/**
 * The SDK's host activity for an AdMob app-open ad passed through (AppOpenAdCache.pendingAd): it
 * shows the ad over itself and closes when the ad is dismissed.
 */
public final class YolkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppOpenAd ad = AppOpenAdCache.pendingAd;
        AppOpenAdCache.pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        ad.setFullScreenContentCallback(new HostedAdCallback(this, ad.getFullScreenContentCallback()));
        ad.show(this);
    }
}
