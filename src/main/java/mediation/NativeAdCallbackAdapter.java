/*
 * Bridges one network's ExpiringAdPlatformListener callbacks onto one ActualAdNative. Each
 * callback makes a single forwarding call on the wrapped ad, passes its arguments through
 * unchanged and adds no state or checks. The target method often has a different name from the
 * callback; onImpression calls onLoaded and onShowFailed calls onReward, so the ad's method
 * decides the effect. onExpired alone goes past the ad's own methods to its adListener.
 */
package mediation;

import androidx.annotation.Nullable;

import com.jalvator.ads.optActualAd.ad.ActualAd;
import com.jalvator.ads.optActualAd.ad.ActualAdNative;

import ads.model.AdPaid;

import listener.CitySearchResultCoroutine;

import ads.platform.ExpiringAdPlatformListener;

public final class NativeAdCallbackAdapter implements ExpiringAdPlatformListener {
    public final ActualAdNative nativeAd;

    /**
     * The wrapped ad must be non-null, because every callback dereferences it without a check.
     */
    public NativeAdCallbackAdapter(ActualAdNative nativeAd) {
        super();
        this.nativeAd = nativeAd;
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdClicked() {
        this.nativeAd.onClicked();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdClosed() {
        this.nativeAd.onClosed();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdCount(int count) {
        this.nativeAd.onShowSuccessWithInstance(count);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdError(int code, int subCode, String desc) {
        this.nativeAd.onShowFailed(code, subCode, desc);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdShown() {
        this.nativeAd.onShowSuccess();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onDismiss(@Nullable AdPaid adPaid) {
        // adPaid may be null and reaches reportEcpm as it is.
        this.nativeAd.reportEcpm(adPaid);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onExpired() {
        ActualAd ad = this.nativeAd;
        CitySearchResultCoroutine listener = ad.adListener;
        // With no listener set, the expiry is dropped and the ad itself is not told.
        if (listener != null) {
            listener.onExpired(ad);
        }
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onImpression() {
        this.nativeAd.onLoaded();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onLoadFailed(int adId) {
        this.nativeAd.onClickedWithInstance(adId);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onPaid(AdPaid adPaid) {
        this.nativeAd.onEcpmResult(adPaid);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onReward(int reward) {
        this.nativeAd.onLoadedWithInstance(reward);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onRevenue(double revenue) {
        // The revenue double goes straight to updateEcpm without scaling or rounding.
        this.nativeAd.updateEcpm(revenue);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onShowError(int code, int subCode, String desc) {
        this.nativeAd.onLoadFailed(code, subCode, desc);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onShowFailed(int code) {
        this.nativeAd.onReward(code);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onSizeChanged(int width, int height) {
        this.nativeAd.onRewardWithInstance(width, height);
    }
}
