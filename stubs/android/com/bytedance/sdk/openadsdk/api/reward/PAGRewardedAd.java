// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Full-screen format: load and show through PAGStandInAd; the reward (1) is earned once shown.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGRewardedAd extends PAGStandInAd {
    private PAGRewardedAdInteractionListener listener;

    PAGRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        answer(new PAGRewardedAd(adUnitId), listener::onAdLoaded, listener::onError);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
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
    void onShown(PAGRewardedAdInteractionListener listener) {
        if (listener != null) {
            listener.onUserEarnedReward(new PAGRewardItem(1, "coin"));
        }
    }
}
