// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// What a banner or native ad tells about its load and life on screen.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
