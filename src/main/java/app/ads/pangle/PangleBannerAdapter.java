/*
 * Loads Pangle banner ads and places a loaded banner's view into a caller's ViewGroup, calling the
 * base class's notify methods as Pangle callbacks arrive. onInterstitialFailed loads by placement
 * id and, when Pangle reports a positive price, attaches a bidding BidInfo to the OptAdInfoInner
 * found in the data map. showInterstitial instead loads with the bid's adString and reads no
 * price. Both paths store their result in bannerAd, which showNativeAd reads and loadAd3 clears.
 * The adId field is set only by the first path and labels the show-time logs.
 */
package app.ads.pangle;

import android.view.View;
import android.view.ViewGroup;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.bid.BidInfo;
import ads.thread.BackgroundExecutor;
import java.util.Map;

public final class PangleBannerAdapter extends InterstitialAdPlatform {

    /**
     * Latest banner from either load path; null before any load succeeds and again after loadAd3.
     */
    public PAGBannerAd bannerAd;
    public String adId = "";
    /**
     * Set when showNativeAd attaches its listener and cleared on the first onAdShowed, so repeated
     * onAdShowed callbacks fire notifyImpression and notifyClicked once per show call.
     */
    public boolean showRequested = false;

    public PangleBannerAdapter(AdPlatformListener listener) {
        // The base class gets 0 as its second argument here; the interstitial adapter passes 1.
        super(listener, 0);
    }

    @Override
    public final void onInterstitialFailed(String adId, int adType, Map<String, Object> data) {
        this.adId = adId;
        OptAdInfoInner adInfo = null;
        try {
            if (data != null) {
                // A missing key leaves adInfo null, and a value of another type throws
                // ClassCastException, which is swallowed; either way the load still runs, just
                // without attaching a BidInfo.
                adInfo = (OptAdInfoInner) data.get("arg_ad_data_info");
            }
        } catch (Exception ignore) {}
        // Ad type 1001 requests a 320x50 banner; every other type gets 300x250.
        PAGBannerSize size = adType == 1001 ? PAGBannerSize.BANNER_W_320_H_50 : PAGBannerSize.BANNER_W_300_H_250;
        PAGBannerRequest request = new PAGBannerRequest(size);
        AdLog.d("third", "[Pangle] [Banner] 开始加载，adId：" + adId);
        // A final copy is needed because adInfo is reassigned inside the try block and the
        // anonymous listener can only capture effectively final locals.
        final OptAdInfoInner finalAdInfo = adInfo;
        PAGBannerAd.loadAd(adId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                AdLogTail.log(new StringBuilder("[Pangle] [Banner] 加载成功，adId："), adId, "third");
                // Pass the bidding price reported by Pangle on to the mediation layer
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    // Starts at 0.0 so a failed cast leaves a zero price; a missing key gives
                    // null, which the next line turns into 0.0.
                    Double price = 0.0;
                    try {
                        price = (Double) ad.getMediaExtraInfo().get("price");
                    } catch (Exception ignore) {}
                    double ecpm = price != null ? price.doubleValue() : 0.0;
                    // Prices under 1e-10, including zero and negatives, count as no bid, so
                    // setEcpm is skipped and no BidInfo is attached. Example: a price of 0.85
                    // passes, sets an eCPM of 0.85 and attaches a USD BidInfo.
                    if (!(ecpm < 1e-10)) {
                        setEcpm(ecpm);
                        if (finalAdInfo != null) {
                            // The notifier keeps a reference to this ad so that later auction
                            // results can be reported back to Pangle on it.
                            BidInfo bidInfo = new BidInfo(ecpm, "USD", "", new PangleBannerBidNotifier(ad));
                            bidInfo.bidding = true;
                            finalAdInfo.setBidInfo(bidInfo);
                        }
                    }
                }
                // The ad is stored and notifyDismiss is called even when ad is null; showNativeAd
                // then returns false.
                bannerAd = ad;
                notifyDismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                StringBuilder builder = new StringBuilder("[Pangle] [Banner] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", errorCode, " message：");
                AdLogTail.log(builder, errorMsg, "third");
                // -1001 goes to the base class together with Pangle's own error code and message.
                notifyError(-1001, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void showInterstitial(String adId, int adType, BidInfo bidInfo, Map<String, Object> data) {
        PAGBannerSize size = adType == 1001 ? PAGBannerSize.BANNER_W_320_H_50 : PAGBannerSize.BANNER_W_300_H_250;
        AdLog.d("third", "[Pangle] [Banner] 开始加载，adId：" + adId);
        PAGBannerRequest request = new PAGBannerRequest(size);
        // bidInfo is dereferenced without a check, so it must not be null; its adString is copied
        // into the request.
        request.setAdString(bidInfo.adString);
        PAGBannerAd.loadAd(adId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                // This path replaces bannerAd without reading a price or touching any BidInfo.
                AdLogTail.log(new StringBuilder("[Pangle] [Banner] 加载成功，adId："), adId, "third");
                bannerAd = ad;
                notifyDismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                StringBuilder builder = new StringBuilder("[Pangle] [Banner] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", errorCode, " message：");
                AdLogTail.log(builder, errorMsg, "third");
                notifyError(-1001, errorCode, errorMsg);
            }
        });
    }

    @Override
    public final boolean showNativeAd(ViewGroup rootView) {
        AdLogTail.log(new StringBuilder("[Pangle] [Banner] 开始调用show，adId："), adId, "third");
        // Without a loaded banner nothing is attached and false is returned.
        if (bannerAd != null) {
            showRequested = true;
            // A new interaction listener is attached on every call, and it reads the adId field
            // rather than a value captured at load time.
            bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    AdLogTail.log(new StringBuilder("[Pangle] [Banner] show成功，adId："), adId, "third");
                    if (showRequested) {
                        showRequested = false;
                        notifyImpression();
                        notifyClicked();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLogTail.log(new StringBuilder("[Pangle] [Banner] 点击，adId："), adId, "third");
                    notifyReady();
                }

                @Override
                public void onAdDismissed() {
                    AdLogTail.log(new StringBuilder("[Pangle] [Banner] 关闭，adId："), adId, "third");
                    notifyClose();
                }
            });
            AdLog.d("third", "[Pangle] [Banner] 开始show，adId：" + adId);
            // rootView is emptied first so that the banner is its only child.
            rootView.removeAllViews();
            View adView = bannerAd.getBannerView();
            rootView.addView(adView);
            return true;
        }
        return false;
    }

    @Override
    public final void loadAd3() {
        // The field is cleared before destroy runs, so a failed destroy never leaves a stale
        // banner to show, and a banner loaded afterwards is kept.
        final PAGBannerAd oldAd = bannerAd;
        bannerAd = null;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // destroy runs on the background executor; it is skipped when no banner was
                // loaded, and any Throwable it throws is printed rather than rethrown.
                if (oldAd != null) {
                    try {
                        oldAd.destroy();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
