/*
 * Loads and shows a Pangle rewarded ad for the interstitial platform layer. onInterstitialLoaded
 * loads from a bid's ad string and reports through PangleRewardedLoadListener. onInterstitialEvent
 * loads without one and, when Pangle returns a positive price, sets the eCPM and attaches a client
 * bid to the request's ad info. Both paths store the loaded ad in rewardedAd, which
 * showInterstitialAd requires. showInterstitialAd sets showPending, and the interaction listener
 * clears it on the first onAdShowed.
 */
package app.ads.pangle;

import android.app.Activity;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.bid.BidInfo;

import java.util.Map;

public final class PangleRewardedAd extends InterstitialAdPlatform {
    /**
     * Null until a load succeeds; showInterstitialAd refuses to show while it is null.
     */
    public PAGRewardedAd rewardedAd;

    /**
     * Set by onInterstitialEvent and used in every later log line.
     */
    public String adId = "";
    public boolean showPending = false;

    public PangleRewardedAd(final AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 2);
    }

    @Override
    public final void loadAd3() {
        // After this, showInterstitialAd returns false until a new load stores an ad.
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public final void onInterstitialLoaded(final String adId, final BidInfo bidInfo) {
        AdLog.d("third", "[Pangle] [激励] 开始加载，adId：" + adId);
        PAGRewardedRequest pagRewardedRequest = new PAGRewardedRequest();
        // bidInfo is read without a check, so it must be non-null here.
        pagRewardedRequest.setAdString(bidInfo.adString);
        PAGRewardedAd.loadAd(adId, pagRewardedRequest, new PangleRewardedLoadListener(this, adId));
    }

    @Override
    public final void onInterstitialEvent(final String adId, final Map<String, Object> adInfoMap) {
        this.adId = adId;
        OptAdInfoInner adInfo = null;
        if (adInfoMap != null) {
            // A missing key leaves adInfo null, and a value of another type is swallowed by the
            // catch. In both cases the load still proceeds, only without bid reporting.
            try {
                adInfo = (OptAdInfoInner) adInfoMap.get("arg_ad_data_info");
            } catch (Exception ignore) {
            }
        }

        AdLog.d("third", "[Pangle] [激励] 开始加载，adId：" + adId);
        // Copied to a final local so the anonymous listener can capture it.
        final OptAdInfoInner requestInfo = adInfo;
        PAGRewardedAd.loadAd(adId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onError(final int code, final String message) {
                StringBuilder builder = new StringBuilder("[Pangle] [激励] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
                AdLogTail.log(builder, message, "third");
                notifyError(-1001, code, message);
            }

            @Override
            public void onAdLoaded(final PAGRewardedAd pagRewardedAd) {
                AdLogTail.log(new StringBuilder("[Pangle] [激励] 加载成功，adId："), adId, "third");
                //Client Bid Platform report
                if (pagRewardedAd != null && pagRewardedAd.getMediaExtraInfo() != null) {
                    double defaultPrice = 0.0;
                    Double extraPrice = 0.0;
                    try {
                        // An absent price yields null, and a non-Double value throws and is
                        // caught; either way the price falls back to 0.0.
                        extraPrice = (Double) pagRewardedAd.getMediaExtraInfo().get("price");
                    } catch (Exception ignore) {
                    }
                    double price = extraPrice != null ? extraPrice.doubleValue() : defaultPrice;
                    // Prices below 1e-10, including 0.0, set no eCPM and attach no bid. A price of
                    // 0.85, for example, sets eCPM 0.85 and, when ad info exists, a USD bid of
                    // 0.85.
                    if (!(price < 1e-10)) {
                        setEcpm(price);
                        if (requestInfo != null) {
                            // The notifier wraps this ad, so later win or loss results are
                            // reported on it.
                            BidInfo bidInfo = new BidInfo(price, "USD", "", new PangleBidNotifier(pagRewardedAd));
                            bidInfo.bidding = true;
                            requestInfo.setBidInfo(bidInfo);
                        }
                    }
                }

                // Stored even when null, in which case showInterstitialAd returns false.
                rewardedAd = pagRewardedAd;
                notifyDismiss(); // as a trigger for loading success
            }
        });
    }

    @Override
    public final boolean showInterstitialAd(@Nullable final Activity activity) {
        AdLogTail.log(new StringBuilder("[Pangle] [激励] 开始调用show，adId："), adId, "third");
        // Returns false without showing when there is no loaded ad or no activity.
        if (rewardedAd == null || activity == null) {
            return false;
        }

        // Set before the listener is attached and show is called, so the first onAdShowed sees it
        // true.
        showPending = true;
        // A new listener is attached on every show; it shares showPending and adId with this
        // instance.
        rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            @Override
            public void onUserEarnedRewardFail(final int i, final String s) {
            }

            @Override // 广告的曝光事件
            public void onAdShowed() {
                AdLogTail.log(new StringBuilder("[Pangle] [激励] show成功，adId："), adId, "third");
                // sending the impression
                if (showPending) {
                    // Cleared first, so later onAdShowed calls only log.
                    showPending = false;
                    notifyImpression();
                    notifyClicked();
                }
            }

            @Override // 广告点击事件
            public void onAdClicked() {
                AdLogTail.log(new StringBuilder("[Pangle] [激励] 点击，adId："), adId, "third");
                notifyReady();
            }

            @Override // 广告的关闭事件
            public void onAdDismissed() {
                AdLogTail.log(new StringBuilder("[Pangle] [激励] 关闭，adId："), adId, "third");
                // close the ad
                notifyClose();
            }

            @Override // 奖励事件
            public void onUserEarnedReward(final PAGRewardItem pagRewardItem) {
                AdLogTail.log(new StringBuilder("[Pangle] [激励] 获奖，adId："), adId, "third");
                notifyShowFailed(pagRewardItem.getRewardAmount());
            }
        });
        AdLogTail.log(new StringBuilder().append("[Pangle] [激励] 开始show，adId："), adId, "third");
        rewardedAd.show(activity);
        // True only means show was requested; the results arrive through the listener callbacks.
        return true;
    }
}
