/*
 * Plugs the Amazon ad network into the mediation layer as an AdPlatformAdapter. Only two factory
 * methods build objects: createRewardVideo returns an AmazonBannerAd and createBanner returns an
 * AmazonInterstitialAd. The other four factories and all four formatters and getSdkClass return
 * null, and initSdk does nothing.
 */
package app.ads.amazon;

import android.app.Application;

import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;
import mediation.AdPlatformAdapter;
import mediation.AdSdkController;
import ads.bid.BidLossReason;

public final class AmazonAdProvider extends AdPlatformAdapter {

    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener mListener) {
        // Each call builds a new banner object bound to the given listener; no instance is cached
        // or shared between calls.
        return new AmazonBannerAd(mListener);
    }

    @Override
    public final String formatPrice(String adId, double price) {
        return null;
    }

    @Override
    public final void initSdk(Application application) {
    }

    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return null;
    }

    @Override
    public final String formatTrackingUrl(String adId, double price, BidLossReason lossReason) {
        return null;
    }

    @Override
    public final String formatRevenue(String adId, double price) {
        return null;
    }

    @Override
    public final InterstitialAdPlatform createBanner(final AdPlatformListener iAdPlatformListener) {
        // Builds an AmazonInterstitialAd, which loads through onInterstitialEvent and displays
        // through showInterstitialAd.
        return new AmazonInterstitialAd(iAdPlatformListener);
    }

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener iAdPlatformListener) {
        return null;
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener iAdPlatformListener) {
        return null;
    }

    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener iAdPlatformListener) {
        return null;
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener iAdPlatformListener) {
        return null;
    }
}
