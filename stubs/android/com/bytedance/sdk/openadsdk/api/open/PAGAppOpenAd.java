// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Full-screen format: load and show through PAGStandInAd.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGAppOpenAd extends PAGStandInAd {
    private PAGAppOpenAdInteractionListener listener;

    PAGAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        answer(new PAGAppOpenAd(adUnitId), listener::onAdLoaded, listener::onError);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGAppOpenAdInteractionListener l = listener;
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
    void onShown(PAGAppOpenAdInteractionListener listener) {
    }
}
