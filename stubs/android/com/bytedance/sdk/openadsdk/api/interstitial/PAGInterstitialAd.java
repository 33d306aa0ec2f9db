// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Full-screen format: load and show through PAGStandInAd.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGInterstitialAd extends PAGStandInAd {
    private PAGInterstitialAdInteractionListener listener;

    PAGInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        answer(new PAGInterstitialAd(adUnitId), listener::onAdLoaded, listener::onError);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGInterstitialAdInteractionListener l = listener;
        showPlaceholder(activity, () -> {
            if (l != null) {
                l.onAdShowed();
            }
            onShown(l);
        }, () -> {
            if (l != null) {
                l.onAdClicked();
            }
        }, () -> {
            if (l != null) {
                l.onAdDismissed();
            }
        });
    }

    /** Hook for formats that give something once shown. */
    void onShown(PAGInterstitialAdInteractionListener listener) {
    }
}
