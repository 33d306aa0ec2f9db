/*
 * Wraps one interstitial placement around a platform SDK object. show(params) first checks that
 * the platform is initialized, then builds a listener, asks the adapter for a platform object and
 * starts loading it. Each setup failure goes to onLoadFailed with its own negative code. The
 * anonymous listener passes each platform callback on to an ActualAd handler. The platform object
 * stays in interstitialAd until destroy runs, and the close callback also calls destroy, so a
 * closed ad releases its SDK object without the caller doing it.
 */
package com.jalvator.ads.optActualAd.ad;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.ads.admanager.log.ThrowableLogHelper;

import java.util.Map;

import ads.model.AdPaid;
import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import mediation.AdPlatformAdapter;
import mediation.AdapterFactory;

import ads.config.AdConfigHolder;

import listener.CitySearchResultCoroutine;

public class ActualAdInterstitial extends ActualAd {

    /**
     * Set by show and cleared by destroy; null means there is nothing to release, which is why
     * destroy checks it first.
     */
    public InterstitialAdPlatform interstitialAd;

    public ActualAdInterstitial(int platformId, String adId, CitySearchResultCoroutine listener) {
        // The first argument, 2, is the ad type code this subclass gives to ActualAd; both
        // rewarded wrappers pass 4.
        super(2, platformId, adId, listener);
    }

    @Override
    @Keep
    public void destroy() {
        try {
            if (interstitialAd != null) {
                // loadAd3 is the release call used on the platform object; the field is nulled
                // afterwards, so a second destroy (from onAdClosed and then an explicit call, say)
                // does nothing.
                interstitialAd.loadAd3();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show(@NonNull Map<String, Object> params) {
        // The init check runs before anything else, so an uninitialized platform fails with -2004
        // before any listener or platform object is created.
        if (!AdConfigHolder.getInstance().isPlatformInit(platformId)) {
            onLoadFailed(-2004, 0, "load interstitial, platform no init platformId = " + platformId);
            return;
        }

        // Each callback forwards to a base-class method whose name differs from the callback's
        // name, so this mapping, not the names, decides which ActualAd handler runs.
        AdPlatformListener config = new AdPlatformListener() {

            @Override
            public void onLoadFailed(int platformCode) {
                onClickedWithInstance(platformCode);
            }

            @Override
            public void onReward(int platformCode) {
                onLoadedWithInstance(platformCode);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                onRewardWithInstance(width, height);
            }

            @Override
            public void onAdCount(int platformCode) {
                onShowSuccessWithInstance(platformCode);
            }

            @Override
            public void onShowError(int platformCode, int errorCode, String errorMsg) {
                // Qualified because the listener declares its own onLoadFailed(int), which hides
                // the outer three-argument method from an unqualified call.
                ActualAdInterstitial.this.onLoadFailed(platformCode, errorCode, errorMsg);
            }

            @Override
            public void onShowFailed(int platformCode) {
                // Without the qualifier this would call the listener's own onReward(int) and
                // recurse.
                ActualAdInterstitial.this.onReward(platformCode);
            }

            @Override
            public void onPaid(AdPaid adPaid) {
                onEcpmResult(adPaid);
            }

            @Override
            public void onImpression() {
                onLoaded();
            }

            @Override
            public void onAdShown() {
                onShowSuccess();
            }

            @Override
            public void onAdClicked() {
                onClicked();
            }

            @Override
            public void onAdError(int errorCode, int sdkErrorCode, String errorMsg) {
                ActualAdInterstitial.this.onShowFailed(errorCode, sdkErrorCode, errorMsg);
            }

            @Override
            public void onAdClosed() {
                // The close is reported before destroy, so the base class handles it while the
                // platform object still exists.
                onClosed();
                destroy();
            }

            @Override
            public void onRevenue(double ecpm) {
                updateEcpm(ecpm);
            }

            @Override
            public void onDismiss(@Nullable AdPaid adPaid) {
                reportEcpm(adPaid);
            }
        };

        AdPlatformAdapter adapter = AdapterFactory.getAdapter(platformId);
        if (adapter == null) {
            // A missing adapter reports -2007, distinct from the -2004 init failure.
            onLoadFailed(-2007, 0, "load interstitial, platform no find platformId = " + platformId);
            return;
        }
        try {
            // createBanner(config) supplies this wrapper's platform object; platformId is copied
            // onto it before any load call.
            interstitialAd = adapter.createBanner(config);
            interstitialAd.platformId = platformId;
            // Non-null bid info with bidding false loads through onInterstitialLoaded with that
            // bid info; null bid info or bidding true adds the platform extras to params and loads
            // through onInterstitialEvent.
            if (getBidInfo() != null && !getBidInfo().bidding) {
                interstitialAd.onInterstitialLoaded(adId, getBidInfo());
            } else {
                addPlatformExtras(params);
                interstitialAd.onInterstitialEvent(adId, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Throwable is caught, not just Exception, so SDK errors during creation or loading
            // also end as a -2006 load failure with the throwable text appended.
            onLoadFailed(-2006, 0, "load interstitial exception, platformId = " + platformId + "error : "
                    + ThrowableLogHelper.exception(e));
        }
    }
}
