/*
 * Base for one ad network's adapter. Subclasses create a platform object for each ad format,
 * format price, revenue and loss-tracking strings, initialise the network, and name the
 * AdSdkController class to instantiate.
 */
package mediation;

import android.app.Application;

import ads.bid.BidLossReason;

import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;

public abstract class AdPlatformAdapter {
    public AdSdkController sdkInstance;

    public abstract RewardAdPlatform createInterstitial(AdPlatformListener listener);

    public abstract InterstitialAdPlatform createRewardVideo(AdPlatformListener listener);

    public abstract InterstitialAdPlatform createBanner(AdPlatformListener listener);

    public abstract RewardAdPlatform createNative(ExpiringAdPlatformListener listener);

    public abstract InterstitialAdPlatform createSplash(AdPlatformListener listener);

    public abstract InterstitialAdPlatform createAppOpen(AdPlatformListener listener);

    public abstract String formatPrice(String value, double price);

    public abstract String formatRevenue(String value, double price);

    public abstract String formatTrackingUrl(String value, double price, BidLossReason reason);

    /**
     * Creates the controller on the first call, by reflection through its no-argument constructor,
     * and is synchronized so concurrent callers share one instance. Any failure is swallowed and
     * null is returned; null is not kept, so the next call tries again.
     */
    public final synchronized AdSdkController getSdk() {
        if (this.sdkInstance == null) {
            try {
                this.sdkInstance = (AdSdkController)this.getSdkClass().newInstance();
            }
            catch(Exception unused) {
                this.sdkInstance = null;
            }
        }

        return this.sdkInstance;
    }

    public abstract Class<? extends AdSdkController> getSdkClass();

    public abstract void initSdk(Application application);
}
