// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Native ad: registering its views reports showed; tapping a click view reports a click.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

import java.util.List;

public class PAGNativeAd extends PAGStandInAd {
    private final PAGNativeAdData data;

    PAGNativeAd(String adUnitId) {
        super(adUnitId);
        this.data = new PAGNativeAdData(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        answer(new PAGNativeAd(adUnitId), listener::onAdLoaded, listener::onError);
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickableViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        if (clickableViews != null) {
            for (View v : clickableViews) {
                v.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(click);
            }
        }
        if (listener != null) {
            listener.onAdShowed();
        }
    }
}
