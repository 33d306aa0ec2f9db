// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// Interstitial ad: load and show through StandInFullScreenAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public abstract class InterstitialAd extends StandInFullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(callback, new Impl(adUnitId));
    }

    public abstract void show(Activity activity);

    static final class Impl extends InterstitialAd {
        Impl(String adUnitId) {
            super(adUnitId);
        }

        @Override
        public void show(Activity activity) {
            showPlaceholder(activity, null);
        }
    }
}
