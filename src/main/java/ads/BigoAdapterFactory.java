/*
 * Supplies the mediation layer with sg.bigo.ads ad adapters. Each create method wraps the caller's
 * listener in a new adapter object and returns it, and no state is kept between calls.
 * createInterstitial yields a BigoSplashAdapter and createRewardVideo yields a BigoBannerAdapter,
 * whose load and show paths are in the files that follow.
 */
package ads;

import android.app.Application;

import ads.bid.BidLossReason;

import mediation.AdPlatformAdapter;

import mediation.AdSdkController;

import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;

public final class BigoAdapterFactory extends AdPlatformAdapter {
    /**
     * Empty, so no SDK setup happens when the mediation layer calls it with the Application.
     */
    @Override
    public final void initSdk(Application application) {
    }

    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener adPlatformListener) {
        return new BigoSplashAdapter(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener adPlatformListener) {
        return new BigoBannerAdapter(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createBanner(AdPlatformListener adPlatformListener) {
        return new BigoInterstitialAd(adPlatformListener);
    }

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener expiringAdPlatformListener) {
        return new BigoNativeAd(expiringAdPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener adPlatformListener) {
        return new BigoRewardVideoAd(adPlatformListener);
    }

    @Override
    public final String formatTrackingUrl(String str, double value, BidLossReason bidLossReason) {
        return null;
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener adPlatformListener) {
        return null;
    }

    @Override
    public final String formatPrice(String str, double value) {
        return null;
    }

    @Override
    public final String formatRevenue(String str, double value) {
        return null;
    }

    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return null;
    }
}
