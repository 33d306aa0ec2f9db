/*
 * Bundles a loaded Pangle native ad with the platform listener and ad id that its interaction
 * callbacks report to.
 */
package app.ads.pangle;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import base.BaseHolder;
import ads.platform.RewardAdPlatform;

/**
 * Native ad holder.
 */
public final class PangleNativeAdHolder extends BaseHolder {
    public final RewardAdPlatform listener;

    public PangleNativeAdHolder(
            final PAGNativeAd adInfo,
            final RewardAdPlatform listener,
            final String adId
    ) {
        // The ad is stored in a field inherited from BaseHolder.
        ad = adInfo;
        this.listener = listener;
        this.adId = adId;
    }

    // cleared by the first onAdShowed() callback
    public boolean showPending = false;
    public String adId;
}
