/*
 * Loads Pangle interstitial ads and shows them full-screen on an Activity, calling the base
 * class's notify methods as Pangle callbacks arrive. onInterstitialEvent loads by placement id and
 * attaches a bidding BidInfo when Pangle reports a positive price. onInterstitialLoaded loads with
 * the bid's adString through PangleInterstitialLoadListener, which writes interstitialAd directly.
 * showInterstitialAd uses whichever ad was stored last, and loadAd3 drops that reference without
 * destroying the ad.
 */
package app.ads.pangle;

import android.app.Activity;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.bid.BidInfo;
import java.util.Map;

public final class PangleInterstitialAdapter extends InterstitialAdPlatform {

    /**
     * Written by both load paths, including from PangleInterstitialLoadListener, so it must remain
     * accessible from that class.
     */
    public PAGInterstitialAd interstitialAd;
    public String adId = "";
    public boolean showRequested = false;

    public PangleInterstitialAdapter(AdPlatformListener listener) {
        // The base class gets 1 as its second argument here; the banner adapter passes 0.
        super(listener, 1);
    }

    @Override
    public final void onInterstitialEvent(String adId, Map<String, Object> data) {
        this.adId = adId;
        OptAdInfoInner adInfo = null;
        try {
            if (data != null) {
                // A missing key leaves adInfo null, and a value of another type throws
                // ClassCastException, which is swallowed; the load then proceeds without bid
                // reporting.
                adInfo = (OptAdInfoInner) data.get("arg_ad_data_info");
            }
        } catch (Exception ignore) {}
        AdLog.d("third", "[Pangle] [插页] 开始加载，adId：" + adId);
        final OptAdInfoInner finalAdInfo = adInfo;
        PAGInterstitialAd.loadAd(adId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                AdLogTail.log(new StringBuilder("[Pangle] [插页] 加载成功，adId："), adId, "third");
                // Pass the bidding price reported by Pangle on to the mediation layer
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    Double price = 0.0;
                    try {
                        price = (Double) ad.getMediaExtraInfo().get("price");
                    } catch (Exception ignore) {}
                    double ecpm = price != null ? price.doubleValue() : 0.0;
                    // Prices under 1e-10 count as no bid. Example: a price of 1.2 sets an eCPM of
                    // 1.2 and attaches a USD BidInfo whose notifier wraps this ad.
                    if (!(ecpm < 1e-10)) {
                        setEcpm(ecpm);
                        if (finalAdInfo != null) {
                            BidInfo bidInfo = new BidInfo(ecpm, "USD", "", new PangleInterstitialBidNotifier(ad));
                            bidInfo.bidding = true;
                            finalAdInfo.setBidInfo(bidInfo);
                        }
                    }
                }
                // Stored even when ad is null, in which case showInterstitialAd returns false.
                interstitialAd = ad;
                notifyDismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                StringBuilder builder = new StringBuilder("[Pangle] [插页] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", errorCode, " message：");
                AdLogTail.log(builder, errorMsg, "third");
                notifyError(-1001, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void onInterstitialLoaded(String adId, BidInfo bidInfo) {
        AdLog.d("third", "[Pangle] [插页] 开始加载，adId：" + adId);
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        request.setAdString(bidInfo.adString);
        // bidInfo must not be null; this path reads no price and attaches no BidInfo.
        PAGInterstitialAd.loadAd(adId, request, new PangleInterstitialLoadListener(this, adId));
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Pangle] [插页] 开始调用show，adId："), adId, "third");
        // Both a loaded ad and a non-null Activity are needed; otherwise nothing is shown and
        // false is returned.
        if (interstitialAd != null && activity != null) {
            showRequested = true;
            interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    AdLogTail.log(new StringBuilder("[Pangle] [插页] show成功，adId："), adId, "third");
                    // The flag limits notifyImpression and notifyClicked to the first onAdShowed
                    // after each show call.
                    if (showRequested) {
                        showRequested = false;
                        notifyImpression();
                        notifyClicked();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLogTail.log(new StringBuilder("[Pangle] [插页] 点击，adId："), adId, "third");
                    notifyReady();
                }

                @Override
                public void onAdDismissed() {
                    AdLogTail.log(new StringBuilder("[Pangle] [插页] 关闭，adId："), adId, "third");
                    notifyClose();
                }
            });
            AdLogTail.log(new StringBuilder().append("[Pangle] [插页] 开始show，adId："), adId, "third");
            interstitialAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd3() {
        if (interstitialAd != null) {
            // Only the reference is dropped; the ad itself is not destroyed here.
            interstitialAd = null;
        }
    }
}
