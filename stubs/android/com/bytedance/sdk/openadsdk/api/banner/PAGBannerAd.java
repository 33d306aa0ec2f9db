// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Banner: a plain labelled view of the requested size; attaching it reports showed, tapping it a
// click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;
import com.bytedance.sdk.openadsdk.api.PAGStandInContext;

public class PAGBannerAd extends PAGStandInAd {
    private final PAGBannerSize size;
    private PAGBannerAdInteractionListener listener;
    private TextView view;

    PAGBannerAd(String adUnitId, PAGBannerSize size) {
        super(adUnitId);
        this.size = size;
    }

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        answer(new PAGBannerAd(adUnitId, request.getSize()), listener::onAdLoaded, listener::onError);
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            view = new TextView(PAGStandInContext.get());
            view.setText("Ad · " + adUnitId + " (" + size.getWidth() + "x" + size.getHeight() + ")");
            view.setBackgroundColor(Color.rgb(20, 90, 70));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void destroy() {
        if (view != null && listener != null) {
            listener.onAdDismissed();
        }
        view = null;
    }
}
