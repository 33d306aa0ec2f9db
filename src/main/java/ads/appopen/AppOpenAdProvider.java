package ads.appopen;

import android.app.Application;

import ads.bid.BidLossReason;
import mediation.AdPlatformAdapter;
import mediation.AdSdkController;
import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;

public final class AppOpenAdProvider extends AdPlatformAdapter {
    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener listener) {
        return new AppOpenManager(listener);
    }

    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener listener) {
        return new BannerAdAdapter(listener);
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener listener) {
        return new AdmobRewardedInterstitialLoader(listener);
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener listener) {
        return new AdmobRewardedLoader(listener);
    }

    @Override
    public final InterstitialAdPlatform createBanner(AdPlatformListener listener) {
        return new InterstitialAdAdapter(listener);
    }

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener listener) {
        return new AdmobNativeAdapter(listener);
    }

    @Override
    public final void initSdk(Application application) {

    }

    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return null;
    }

    @Override
    public final String formatPrice(String arg, double ecpm) {
        return null;
    }

    @Override
    public final String formatRevenue(String arg, double revenue) {
        return null;
    }

    @Override
    public final String formatTrackingUrl(String arg, double revenue, BidLossReason reason) {
        return null;
    }
}
