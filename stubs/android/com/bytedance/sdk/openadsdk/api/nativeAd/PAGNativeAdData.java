// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// The parts of a native ad: fixed test texts, no icon image, a plain media view and an "Ad" logo.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PAGStandInContext;

public class PAGNativeAdData {
    private final String adUnitId;
    private View mediaView;
    private View adLogoView;

    PAGNativeAdData(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Test ad " + adUnitId;
    }

    public String getDescription() {
        return "A test native ad.";
    }

    public String getButtonText() {
        return "Open";
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public View getMediaView() {
        if (mediaView == null) {
            mediaView = new FrameLayout(PAGStandInContext.get());
            mediaView.setBackgroundColor(Color.rgb(20, 90, 70));
            // Like the SDK's media view, it comes with layout params, which the adapter resizes.
            mediaView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mediaView;
    }

    public View getAdLogoView() {
        if (adLogoView == null) {
            TextView logo = new TextView(PAGStandInContext.get());
            logo.setText("Ad");
            adLogoView = logo;
        }
        return adLogoView;
    }
}
