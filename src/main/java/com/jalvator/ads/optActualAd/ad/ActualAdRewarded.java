/*
 * Wraps one rewarded placement the same way the interstitial wrapper does, but uses type code 4
 * and gets its InterstitialAdPlatform from the adapter's createSplash. show(params) checks
 * platform init, builds a listener that passes platform callbacks on to ActualAd handlers, creates
 * the platform object and loads it by the bid-info or params path. Two callbacks also notify
 * adListener through onAdEvent before forwarding, passing the ad type, a code and this wrapper.
 * Closing the ad triggers destroy, which releases and clears rewardedAd.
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

public class ActualAdRewarded extends ActualAd {

    /**
     * Holds the object from createSplash until destroy; null means nothing is held or it has
     * already been released.
     */
    public InterstitialAdPlatform rewardedAd;

    public ActualAdRewarded(int platformId, String adId, CitySearchResultCoroutine listener) {
        // Type code 4, shared with ActualAdRewardedInterstitial, so adType alone does not tell the
        // two apart.
        super(4, platformId, adId, listener);
    }

    @Override
    @Keep
    public void destroy() {
        try {
            if (rewardedAd != null) {
                // loadAd3 releases the platform object; nulling the field keeps repeated destroy
                // calls harmless.
                rewardedAd.loadAd3();
                rewardedAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show(@NonNull Map<String, Object> params) {
        if (!AdConfigHolder.getInstance().isPlatformInit(platformId)) {
            // -2004 is reported before any listener or platform object exists.
            onLoadFailed(-2004, 0, "load rewarded, platform no init platformId = " + platformId);
            return;
        }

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

                // adListener is notified only when set; it receives the width argument as its
                // code, then both dimensions go on to onRewardWithInstance.
                if (adListener != null) {
                    adListener.onAdEvent(adType, width, ActualAdRewarded.this);
                }

                onRewardWithInstance(width, height);
            }

            @Override
            public void onAdCount(int platformCode) {
                onShowSuccessWithInstance(platformCode);
            }

            @Override
            public void onShowError(int platformCode, int errorCode, String errorMsg) {
                ActualAdRewarded.this.onLoadFailed(platformCode, errorCode, errorMsg);
            }

            @Override
            public void onShowFailed(int platformCode) {
                // adListener gets the platformCode first; the qualified onReward then reaches the
                // wrapper rather than recursing into the listener's own onReward(int).
                if (adListener != null) {
                    adListener.onAdEvent(adType, platformCode, ActualAdRewarded.this);
                }
                ActualAdRewarded.this.onReward(platformCode);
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
                ActualAdRewarded.this.onShowFailed(errorCode, sdkErrorCode, errorMsg);
            }

            @Override
            public void onAdClosed() {
                // onClosed runs before destroy, so close handling happens while rewardedAd is
                // still set.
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
            // A missing adapter reports -2007.
            onLoadFailed(-2007, 0, "load rewarded, platform no find platformId = " + platformId);
            return;
        }
        try {
            // createSplash supplies the rewarded platform object; platformId is copied onto it
            // before loading.
            rewardedAd = adapter.createSplash(listener);
            rewardedAd.platformId = platformId;
            // Non-null bid info with bidding false loads via onInterstitialLoaded; otherwise the
            // extras are merged into params for onInterstitialEvent.
            if (getBidInfo() != null && !getBidInfo().bidding) {
                rewardedAd.onInterstitialLoaded(adId, getBidInfo());
            } else {
                addPlatformExtras(params);
                rewardedAd.onInterstitialEvent(adId, params);
            }


        } catch (Throwable e) {
            e.printStackTrace();
            // Throwable from creation or loading becomes a -2006 failure carrying the throwable
            // text.
            onLoadFailed(-2006, 0, "load rewarded exception, platformId = " + platformId + "error : "
                    + ThrowableLogHelper.exception(e));
        }
    }
}
