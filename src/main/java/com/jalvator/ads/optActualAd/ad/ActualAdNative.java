/*
 * Wraps one native placement in two steps. show(Map) creates a platform native object through the
 * adapter, with a NativeAdCallbackAdapter bound to this, and starts loading it. show(ViewGroup,
 * index, listener) later renders that object into a container on the main thread. The load step
 * must come first: if nativeAd is still null when rendering is requested, the show fails at once
 * with the IS_NULL error. destroy releases the platform object and clears the field.
 */
package com.jalvator.ads.optActualAd.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalvator.ads.admanager.log.ThrowableLogHelper;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.listener.OptAdShowListener;

import java.util.Map;

import ads.platform.RewardAdPlatform;

import mediation.AdPlatformAdapter;
import mediation.AdapterFactory;
import mediation.NativeAdCallbackAdapter;

import ads.config.AdConfigHolder;

import listener.CitySearchResultCoroutine;

import render.NativeAdViewHelper;

import ads.stats.AdStatsReporter;

public class ActualAdNative extends ActualAd {
    /**
     * Bound to the main looper in the constructor, so rendering can be posted from whatever thread
     * calls show.
     */
    public Handler mainHandler;
    public RewardAdPlatform nativeAd;

    public ActualAdNative(int platformId, String adId, CitySearchResultCoroutine listener) {
        // Type code 3 marks this wrapper as native to ActualAd.
        super(3, platformId, adId, listener);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final ActualAdNative show(ViewGroup viewGroup, int index, OptAdShowListener optAdShowListener) {
        // The show is reported and the listener stored before nativeAd is checked, so a failed
        // attempt is still counted and its failure reaches this listener.
        AdStatsReporter.reportAdShow(this.adInfo, this.positionId);
        this.showListener = optAdShowListener;

        if (nativeAd != null) {
            // Rendering is posted rather than run inline, so show returns before the view is
            // attached and any rendering failure arrives later through onShowFailed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A false return from showNative maps to CALL_SHOW_ERROR; a thrown
                        // exception maps to NOT_AVAILABLE with the exception's message.
                        if (!NativeAdViewHelper.showNative(nativeAd, viewGroup, index)) {
                            onShowFailed(OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getCode(),
                                    0, OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getMsg());
                        }
                    } catch (Exception e) {
                        onShowFailed(OptAdErrorEnum.ERROR_SHOW_ERROR_NOT_AVAILABLE.getCode(),
                                0, e.getMessage());
                    }
                }
            });
        } else {
            onShowFailed(OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getCode(),
                    0, OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getMsg());
        }
        // Returns this so the caller can chain on the wrapper.
        return this;
    }

    @Override
    @Keep
    public void destroy() {
        try {
            if (nativeAd != null) {
                // loadAd2 is the release call for the native object; nulling the field afterwards
                // makes repeated destroy calls do nothing.
                nativeAd.loadAd2();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show(@NonNull Map<String, Object> params) {
        if (!AdConfigHolder.getInstance().isPlatformInit(platformId)) {
            onLoadFailed(-2004, 0, "load native, platform no init platformId = " + platformId);
            return;
        }

        AdPlatformAdapter adapter = AdapterFactory.getAdapter(platformId);
        if (adapter == null) {
            onLoadFailed(-2007, 0, "load native, platform no find platformId = " + platformId);
            return;
        }

        // Callbacks go through a NativeAdCallbackAdapter wrapping this instead of an inline
        // listener. A null result from createNative is reported with the same -2007 code as a
        // missing adapter.
        nativeAd = adapter.createNative(new NativeAdCallbackAdapter(this));
        if (nativeAd == null) {
            onLoadFailed(-2007, 0, "load native, platform no find platformId = " + platformId);
            return;
        }
        try {
            nativeAd.platformId = platformId;
            // Non-bidding bid info loads through onAdLoaded2 with that bid info; otherwise the
            // extras are added to params and onRewardEvent starts the load.
            if (getBidInfo() != null && !getBidInfo().bidding) {
                nativeAd.onAdLoaded2(adId, getBidInfo());
            } else {

                addPlatformExtras(params);
                nativeAd.onRewardEvent(adId, params);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable from setting the id or loading becomes a -2006 load failure.
            onLoadFailed(-2006, 0, "load native exception, platformId = " + platformId + "error : "
                    + ThrowableLogHelper.exception(e));
        }
    }
}
