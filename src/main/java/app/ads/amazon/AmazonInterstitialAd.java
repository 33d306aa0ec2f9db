/*
 * Loads and shows an Amazon interstitial in two stages. onInterstitialEvent stores the ad unit ID
 * and, on the background executor, sends a bid request for the interstitial size. Only when that
 * succeeds is a DTBAdInterstitial built, its listener wired to the inherited notify methods, and
 * the rendering bundle fetched into it. showInterstitialAd then displays whatever instance is
 * held, and loadAd3 drops it. Because adId and interstitialAd are shared across these calls, a
 * show before the bid succeeds returns false.
 */
package app.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import ads.util.AdLogTail;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.core.AppContext;
import ads.bid.BidInfo;
import ads.thread.BackgroundExecutor;
public final class AmazonInterstitialAd extends InterstitialAdPlatform {
    public String adId = "";
    /**
     * Null until a bid request succeeds; set on the thread that runs onSuccess and cleared by
     * loadAd3.
     */
    public DTBAdInterstitial interstitialAd;

    public AmazonInterstitialAd(AdPlatformListener mListener) {
        super(mListener, 1);
    }

    /**
     * Does nothing; loading starts in onInterstitialEvent.
     */
    @Override
    public final void onInterstitialLoaded(String adKey, BidInfo bid) {

    }

    /**
     * Requests an Amazon interstitial for the given ad unit ID.
     *
     * @param adUnitId The interstitial ID to load.
     */
    @Override
    public final void onInterstitialEvent(final String adUnitId, Map<String, Object> _attr) {
        adId = adUnitId;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                DTBAdRequest adLoader = new DTBAdRequest();
                // Reads the adId field rather than the parameter, so if another call changes adId
                // before this task runs, the newer ID is requested.
                adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(adId));
                adLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public final void onFailure(@NonNull AdError adError) {
                        AdLog.d("third", new StringBuilder("[amazon] [插页] 加载失败，adId：").append(adUnitId).append(" code：").append(adError.getCode()).append(" message：").append(adError.getMessage()).toString());
                        // The sub-code is the ordinal of the SDK error-code enum, so it follows
                        // the enum's declaration order.
                        notifyError(-1001, adError.getCode().ordinal(), adError.getMessage());
                    }

                    @Override
                    public final void onSuccess(@NonNull DTBAdResponse response) {
                        Context context = AppContext.getInstance().getContext();
                        // A new interstitial object is built for each successful bid, replacing
                        // any earlier one in the field; if the bid fails, no object is created.
                        interstitialAd = new DTBAdInterstitial(context, new DTBAdInterstitialListener() {
                            @Override
                            public void onAdFailed(View view) {
                                int code = 0;
                                AdLog.d("third", new StringBuilder("[amazon] [插页] 加载失败，adId：").append(adUnitId).append(" code：").append(code).append(" message：").append("failedToReceiveAd").toString());
                                // Render failures carry no error object, so this path always
                                // reports code 0.
                                notifyError(-1001, code, "failedToReceiveAd");
                            }

                            @Override
                            public void onAdOpen(View view) {

                            }

                            @Override
                            public void onAdClosed(View view) {
                                AdLogTail.log(new StringBuilder("[amazon] [插页] 关闭，adId："), adUnitId, "third");
                                notifyClose();
                            }

                            @Override
                            public void onAdLeftApplication(View view) {

                            }

                            @Override
                            public void onAdLoaded(View view) {
                                AdLogTail.log(new StringBuilder("[amazon] [插页] 加载成功，adId："), adUnitId, "third");
                                // Render success is reported through notifyDismiss, the same
                                // callback the banner class uses.
                                notifyDismiss();
                            }

                            @Override
                            public void onImpressionFired(View view) {
                                AdLogTail.log(new StringBuilder("[amazon] [插页] show成功，adId："), adUnitId, "third");
                                notifyImpression();
                            }

                            @Override
                            public void onAdClicked(View view) {
                                AdLogTail.log(new StringBuilder("[amazon] [插页] 点击，adId："), adUnitId, "third");
                                // Clicks go to notifyClicked here, whereas the banner class
                                // reports clicks through notifyReady.
                                notifyClicked();
                            }
                        });
                        SDKUtilities.getPricePoint(response);
                        Bundle renderingBundle = response.getRenderingBundle();
                        // Rendering starts only after the listener is attached, so load success or
                        // failure from this fetch reaches the notify methods.
                        interstitialAd.fetchAd(renderingBundle);
                    }
                });
            }
        });
    }

    @Override
    public final void loadAd3() {
        // Only clears the reference, so a later showInterstitialAd returns false until another
        // load succeeds.
        interstitialAd = null;
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[amazon] [插页] 开始调用show，adId："), adId, "third");
        // False before the bid succeeds or after loadAd3; otherwise the held SDK object is shown.
        if (this.interstitialAd == null) {
            return false;
        }
        AdLogTail.log(new StringBuilder("[amazon] [插页] 开始show，adId："), adId, "third");
        this.interstitialAd.show();
        return true;
    }
}
