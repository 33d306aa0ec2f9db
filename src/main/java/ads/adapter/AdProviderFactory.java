/*
 * Supplies the mediation layer with this package's ad objects: each create method except
 * createAppOpen wraps the given listener in a new adapter, and calls hold no state, so every call
 * builds a fresh adapter. The price, revenue and tracking-URL formatters, getSdkClass and
 * createAppOpen all return null, and initSdk does nothing.
 */
package ads.adapter;

import android.app.Application;

import ads.platform.InterstitialAdPlatform;
import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;
import ads.platform.ExpiringAdPlatformListener;

import ads.bid.BidLossReason;

import mediation.AdPlatformAdapter;
import mediation.AdSdkController;

public final class AdProviderFactory extends AdPlatformAdapter {

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener adPlatformListener) {
        return new NativeAdProvider(adPlatformListener);
    }

    @Override
    public final String formatTrackingUrl(String str, double d, BidLossReason bidLossReason) {
        return null;
    }

    @Override
    public final String formatPrice(String str, double d) {
        return null;
    }

    /**
     * Returns a BannerAdapter, so this request loads an Ad Manager banner view through
     * BannerLoadTask.
     */
    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener adPlatformListener) {
        return new BannerAdapter(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener expiringAdPlatformListener) {
        return new RewardedAdProvider(expiringAdPlatformListener);
    }

    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return null;
    }

    @Override
    public final void initSdk(Application application) {
    }

    /**
     * Returns an InterstitialAdapter, which loads an AdManagerInterstitialAd on the main thread.
     */
    @Override
    public final InterstitialAdPlatform createBanner(AdPlatformListener adPlatformListener) {
        return new InterstitialAdapter(adPlatformListener);
    }

    /**
     * Returns an AppOpenAdapter, whose load goes through AppOpenAd.load on the main thread.
     */
    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener adPlatformListener) {
        return new AppOpenAdapter(adPlatformListener);
    }

    @Override
    public final String formatRevenue(String str, double d) {
        return null;
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener adPlatformListener) {
        return null;
    }
}
