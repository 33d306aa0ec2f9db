// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
