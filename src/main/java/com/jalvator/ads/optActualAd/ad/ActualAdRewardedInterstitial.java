/*
 * Wraps one rewarded-interstitial placement. show(params) checks platform init, builds a listener
 * that passes callbacks on, gets a platform object from the adapter's createAppOpen and starts
 * loading it. Unlike the other wrappers, the params path casts that object to
 * AdmobRewardedInterstitialLoader, sets its adId and posts an InterstitialLoadTask to the loader's
 * handler instead of calling a load method on the platform object. destroy depends on the same
 * cast: it clears the loader's rewardedInterstitialAd reference and then drops its own field. If
 * the object is of another type, the cast throws ClassCastException, which destroy prints and the
 * load path reports as -2006.
 */
package com.jalvator.ads.optActualAd.ad;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.ads.admanager.log.ThrowableLogHelper;

import ads.appopen.AdmobRewardedInterstitialLoader;
import ads.appopen.InterstitialLoadTask;

import java.util.Map;

import ads.model.AdPaid;
import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import app.dispatch.AdConfigUtil;

import mediation.AdPlatformAdapter;
import mediation.AdapterFactory;

import ads.config.AdConfigHolder;

import listener.CitySearchResultCoroutine;

public class ActualAdRewardedInterstitial extends ActualAd {

    /**
     * Holds the object from createAppOpen until destroy; every use in the params path and in
     * destroy treats it as an AdmobRewardedInterstitialLoader.
     */
    public InterstitialAdPlatform rewardedInterstitialAd;

    public ActualAdRewardedInterstitial(int platformId, String adId, CitySearchResultCoroutine listener) {
        // Type code 4, the same as ActualAdRewarded.
        super(4, platformId, adId, listener);
    }

    @Override
    @Keep
    public void destroy() {
        try {
            if (rewardedInterstitialAd != null) {
                // The loader's inner ad reference is cleared directly; no release method on the
                // platform object is called here.
                AdmobRewardedInterstitialLoader loader = (AdmobRewardedInterstitialLoader) rewardedInterstitialAd;
                if (loader.rewardedInterstitialAd != null) {
                    loader.rewardedInterstitialAd = null;
                }
                // Clearing the field makes a second destroy, such as the one from onAdClosed, skip
                // the whole block.
                rewardedInterstitialAd = null;
            }
        } catch (Exception e) {
            // A failed cast lands here and is only printed, so destroy does not throw.
            e.printStackTrace();
        }
    }


    @Override
    public final void show(@NonNull Map<String, Object> params) {
        if (!AdConfigHolder.getInstance().isPlatformInit(platformId)) {
            // -2004 is reported before any listener or platform object is created.
            onLoadFailed(-2004, 0, "load rewarded Interstitial, platform no init platformId = " + platformId);
            return;
        }

        // The callback mapping matches the interstitial wrapper; calls are qualified where the
        // listener declares a method of the same name.
        AdPlatformListener listener = new AdPlatformListener() {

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
                ActualAdRewardedInterstitial.this.onLoadFailed(platformCode, errorCode, errorMsg);
            }

            @Override
            public void onShowFailed(int platformCode) {
                ActualAdRewardedInterstitial.this.onReward(platformCode);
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
                ActualAdRewardedInterstitial.this.onShowFailed(errorCode, sdkErrorCode, errorMsg);
            }

            @Override
            public void onAdClosed() {
                // onClosed runs before destroy, so the loader is still referenced while the close
                // is handled.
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
            // In this class a missing adapter reports -2004, the same code as the init check
            // above.
            onLoadFailed(-2004, 0, "load rewarded Interstitial, platform no find platformId = " + platformId);
            return;
        }
        try {
            // createAppOpen supplies the object this class later casts to the AdMob loader.
            rewardedInterstitialAd = adapter.createAppOpen(listener);
            rewardedInterstitialAd.platformId = platformId;
            if (getBidInfo() != null && !getBidInfo().bidding) {
                // The bid-info path calls onInterstitialLoaded directly with no cast, so only the
                // params path needs the loader type.
                rewardedInterstitialAd.onInterstitialLoaded(adId, getBidInfo());
            } else {
                addPlatformExtras(params);
                // The cast comes after addPlatformExtras, so params already carries the extras
                // when the posted task receives them.
                AdmobRewardedInterstitialLoader loader = (AdmobRewardedInterstitialLoader) rewardedInterstitialAd;
                // in test mode the public AdMob test unit is loaded instead of the configured one
                if (AdConfigUtil.isTestModeAdnId(loader.platformId)) {
                    loader.adId = "ca-app-pub-3940256099942544/5354046379";
                } else {
                    // Outside test mode the loader uses the adId this wrapper was built with.
                    loader.adId = adId;
                }
                // The load runs as a task posted to the loader's handler, so show returns before
                // loading starts and results come back through the listener.
                loader.handler.post(new InterstitialLoadTask(loader, params));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Throwable, including a failed cast, becomes a -2006 load failure with the throwable
            // text.
            onLoadFailed(-2006, 0, "load rewarded Interstitial exception, platformId = " + platformId + "error : "
                    + ThrowableLogHelper.exception(e));
        }
    }
}
