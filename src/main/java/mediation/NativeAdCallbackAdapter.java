package mediation;

import androidx.annotation.Nullable;

import com.jalvator.ads.optActualAd.ad.ActualAd;
import com.jalvator.ads.optActualAd.ad.ActualAdNative;

import ads.model.AdPaid;

import app.ads2.AdEventListener;

import ads.platform.ExpiringAdPlatformListener;

/**
 * Passes each platform listener callback straight to the wrapped native ad, with arguments
 * unchanged.
 */
public final class NativeAdCallbackAdapter implements ExpiringAdPlatformListener {
    public final ActualAdNative nativeAd;

    public NativeAdCallbackAdapter(ActualAdNative nativeAd) {
        super();
        this.nativeAd = nativeAd;
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdClicked() {
        this.nativeAd.o();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdClosed() {
        this.nativeAd.m();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdCount(int count) {
        this.nativeAd.s(count);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdError(int code, int subCode, String desc) {
        this.nativeAd.u(code, subCode, desc);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onAdShown() {
        this.nativeAd.k();
    }

    /**
     * adPaid may be null and is passed on as is.
     */
    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onDismiss(@Nullable AdPaid adPaid) {
        this.nativeAd.j(adPaid);
    }

    /**
     * This is the only callback that does not go to a method on the ad. It reaches the ad's event
     * listener with the ad itself and is dropped when no listener is set.
     */
    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onExpired() {
        ActualAd ad = this.nativeAd;
        AdEventListener listener = ad.a;
        if (listener != null) {
            listener.onExpired(ad);
        }
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onImpression() {
        this.nativeAd.p();
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onLoadFailed(int adId) {
        this.nativeAd.n(adId);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onPaid(AdPaid adPaid) {
        this.nativeAd.w(adPaid);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onReward(int reward) {
        this.nativeAd.q(reward);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onRevenue(double revenue) {
        this.nativeAd.r(revenue);
    }

    /**
     * onShowError and onAdError take the same code, subCode and desc, but each reaches a different
     * method on the ad, so keep them distinct.
     */
    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onShowError(int code, int subCode, String desc) {
        this.nativeAd.h(code, subCode, desc);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onShowFailed(int code) {
        this.nativeAd.l(code);
    }

    @Override  // ads.platform.ExpiringAdPlatformListener
    public void onSizeChanged(int width, int height) {
        this.nativeAd.t(width, height);
    }
}
