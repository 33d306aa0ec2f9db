// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// Ad Manager interstitial: load and show through StandInFullScreenAd.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        answer(callback, new Impl(adUnitId));
    }

    private static final class Impl extends AdManagerInterstitialAd {
        Impl(String adUnitId) {
            super(adUnitId);
        }

        @Override
        public void show(Activity activity) {
            showPlaceholder(activity, null);
        }
    }
}
