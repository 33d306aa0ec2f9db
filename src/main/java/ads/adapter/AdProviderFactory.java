package ads.adapter;

import android.app.Application;

import ads.platform.InterstitialAdPlatform;
import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;
import ads.platform.ExpiringAdPlatformListener;

import ads.bid.BidLossReason;

import mediation.AdPlatformAdapter;
import mediation.AdSdkController;

/**
 * Maps each ad format to its adapter. Splash is served by the app-open adapter, and createAppOpen
 * returns null.
 */
public final class AdProviderFactory extends AdPlatformAdapter {

    @Override
    public final AdInterstitialPlatform createNative(AdPlatformListener adPlatformListener) {
        return new NativeAdProvider(adPlatformListener);
    }

    /**
     * Tracking URL, price and revenue formatting all return null, so callers get no formatted
     * string from this adapter.
     */
    @Override
    public final String formatTrackingUrl(String str, double d, BidLossReason bidLossReason) {
        return null;
    }

    @Override
    public final String formatPrice(String str, double d) {
        return null;
    }

    @Override
    public final AdInterstitialPlatform createBanner(AdPlatformListener adPlatformListener) {
        return new BannerAdapter(adPlatformListener);
    }

    @Override
    public final AdRewardPlatform createRewardVideo(ExpiringAdPlatformListener expiringAdPlatformListener) {
        return new RewardedAdProvider(expiringAdPlatformListener);
    }

    /**
     * No controller class is supplied.
     */
    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return null;
    }

    /**
     * Does nothing; no SDK setup happens in this method.
     */
    @Override
    public final void initSdk(Application application) {
    }

    @Override
    public final AdInterstitialPlatform createInterstitial(AdPlatformListener adPlatformListener) {
        return new InterstitialAdapter(adPlatformListener);
    }

    @Override
    public final AdRewardPlatform createSplash(AdPlatformListener adPlatformListener) {
        return new AppOpenAdapter(adPlatformListener);
    }

    @Override
    public final String formatRevenue(String str, double d) {
        return null;
    }

    @Override
    public final AdInterstitialPlatform createAppOpen(AdPlatformListener adPlatformListener) {
        return null;
    }
}
