/*
 * Connects the com.facebook.ads SDK to the mediation layer. It fills auction macros in price,
 * tracking and revenue URL templates, and hands out one platform object per ad format. It also
 * names MetaBidderProvider as the SDK controller class. Each create method either builds a new
 * adapter bound to the caller's listener or returns null (interstitial and app open). initSdk only
 * forwards to the controller's release method.
 */
package app.ads.meta;

import android.app.Application;

import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;

import ads.bid.BidLossReason;

import mediation.AdPlatformAdapter;
import mediation.AdSdkController;

public final class MetaAdAdapter extends AdPlatformAdapter {
    @Override
    public final String formatPrice(String template, double price) {
        // A null template comes back as null. Any other template gets all three macros replaced,
        // and a macro missing from the template is left as is.
        if (template == null) {
            return null;
        }
        // Both price macros get the same Double.toString text, so a price of 1.5 becomes "1.5".
        // The loss macro is always 0 on this path.
        return template
                .replace("${AUCTION_PRICE}", Double.toString(price))
                .replace("${MIN_BID_TO_WIN}", Double.toString(price))
                .replace("${AUCTION_LOSS}", Integer.toString(0));
    }

    @Override
    public final String formatTrackingUrl(String template, double price, BidLossReason bidLossReason) {
        if (template == null) {
            return null;
        }
        return template
                .replace("${AUCTION_PRICE}", Double.toString(price))
                .replace("${MIN_BID_TO_WIN}", Double.toString(price))
                .replace("${AUCTION_LOSS}", Integer.toString(
                        bidLossReason == BidLossReason.LOST_TO_HIGHER_BIDDER ? 102 :
                                bidLossReason == BidLossReason.AD_LOAD_FAIL ? 9 :
                                        2));
    }

    @Override
    public final String formatRevenue(String template, double price) {
        if (template == null) {
            return null;
        }
        return template
                .replace("${AUCTION_PRICE}", Double.toString(price))
                .replace("${MIN_BID_TO_WIN}", Double.toString(price))
                .replace("${AUCTION_LOSS}", Integer.toString(0));
    }


    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener adPlatformListener) {
        // This slot builds no platform object, so callers receive null.
        return null;
    }

    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener adPlatformListener) {
        // This slot is served by MetaBannerAdapter, which loads an AdView or a NativeBannerAd.
        return new MetaBannerAdapter(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createBanner(AdPlatformListener adPlatformListener) {
        return new MetaInterstitialAdapter(adPlatformListener);
    }

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener expiringAdPlatformListener) {
        return new MetaNativeAd(expiringAdPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener adPlatformListener) {
        return new MetaRewardedAd(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener adPlatformListener) {
        return null;
    }


    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return MetaBidderProvider.class;
    }

    @Override
    public final void initSdk(Application application) {
        // Initialisation is only a call to the SDK controller's release method.
        getSdk().release();
    }
}
