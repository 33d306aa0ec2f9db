/*
 * Supplies Pangle ad platform objects to the mediation layer and fills auction macros in price,
 * tracking and revenue URL templates. The three format methods replace every ${AUCTION_PRICE} and
 * ${MIN_BID_TO_WIN} with the price from Double.toString and ${AUCTION_LOSS} with a code, and
 * return null for a null template. Each create method returns the class paired with that slot
 * here, and createAppOpen returns null.
 */
package app.ads.pangle;

import android.app.Application;

import ads.platform.AdPlatformListener;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;

import mediation.AdPlatformAdapter;
import mediation.AdSdkController;
import ads.bid.BidLossReason;

public final class PangleAppOpenProvider extends AdPlatformAdapter {
    @Override
    public final String formatPrice(String str, double v) {
        if (str == null) {
            return null;
        }
        // Example: "p=${AUCTION_PRICE}&l=${AUCTION_LOSS}" with 1.5 becomes "p=1.5&l=0";
        // String.replace swaps every literal match, so no regex escaping is needed.
        return str.replace("${AUCTION_PRICE}", Double.toString(v)).replace("${MIN_BID_TO_WIN}", Double.toString(v)).replace("${AUCTION_LOSS}", Integer.toString(0));
    }

    @Override
    public final String formatTrackingUrl(String str, double d, BidLossReason bidLossReason) {
        if (str == null) {
            return null;
        }
        // The loss code is 102 for LOST_TO_HIGHER_BIDDER, 9 for AD_LOAD_FAIL and 2 for any other
        // reason, including null; with AD_LOAD_FAIL, "l=${AUCTION_LOSS}" becomes "l=9".
        return str.replace("${AUCTION_PRICE}", Double.toString(d)).replace("${MIN_BID_TO_WIN}", Double.toString(d)).replace("${AUCTION_LOSS}", Integer.toString(bidLossReason == BidLossReason.LOST_TO_HIGHER_BIDDER ? 102 : bidLossReason == BidLossReason.AD_LOAD_FAIL ? 9 : 2));
    }

    @Override
    public final String formatRevenue(String str, double d) {
        if (str == null) {
            return null;
        }
        return str.replace("${AUCTION_PRICE}", Double.toString(d)).replace("${MIN_BID_TO_WIN}", Double.toString(d)).replace("${AUCTION_LOSS}", Integer.toString(0));
    }

    @Override
    public final RewardAdPlatform createInterstitial(AdPlatformListener adPlatformListener) {
        return new PangleAppOpenLoader(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createRewardVideo(AdPlatformListener adPlatformListener) {
        return new PangleBannerAdapter(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createBanner(AdPlatformListener adPlatformListener) {
        return new PangleInterstitialAdapter(adPlatformListener);
    }

    @Override
    public final RewardAdPlatform createNative(ExpiringAdPlatformListener expiringAdPlatformListener) {
        return new PangleNativeAdapter(expiringAdPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createSplash(AdPlatformListener adPlatformListener) {
        return new PangleRewardedAd(adPlatformListener);
    }

    @Override
    public final InterstitialAdPlatform createAppOpen(AdPlatformListener adPlatformListener) {
        return null;
    }

    @Override
    public final Class<? extends AdSdkController> getSdkClass() {
        return PangleSdkAdapter.class;
    }

    @Override
    public final void initSdk(Application app) {
        // Only calls release on the SDK object returned by getSdk.
        getSdk().release();
    }
}
