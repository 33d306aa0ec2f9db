package com.jalvator.pages.medium;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalvator.pages.HostedAdCallback;

import un.InterstitialHolder;

/**
 * The SDK's host activity for an AdMob interstitial passed through (InterstitialHolder): it shows
 * the ad over itself and closes when the ad is dismissed.
 */
public final class VermilionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAd ad = InterstitialHolder._interstitialAd;
        InterstitialHolder._interstitialAd = null;
        if (ad == null) {
            finish();
            return;
        }
        ad.setFullScreenContentCallback(new HostedAdCallback(this, ad.getFullScreenContentCallback()));
        ad.show(this);
    }
}
