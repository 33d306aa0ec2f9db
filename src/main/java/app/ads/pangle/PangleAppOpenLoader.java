/*
 * Runs one Pangle app-open ad slot behind the RewardAdPlatform contract: it starts loads, keeps
 * the last loaded ad in the ad field and shows it with callbacks wired to the platform listener.
 * Loads start either from onAdFailed, which also reads the ad's price for bidding, or from
 * showRewardAd, which loads from a bid ad string through PangleAppOpenLoadListener. Both paths
 * store the ad and then call notifyDismiss, so showRewardVideo can show only after one of them has
 * succeeded. loadAd2 clears the ad again.
 */
package app.ads.pangle;

import android.app.Activity;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformDelegate;
import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;

import ads.bid.BidInfo;

import java.util.Map;

public final class PangleAppOpenLoader extends RewardAdPlatform {
    public PAGAppOpenAd ad = null;
    public String adId = "";

    public PangleAppOpenLoader(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    @Override
    public final void loadAd2() {
        this.ad = null;
    }

    @Override
    public final void onAdFailed(int i, String str2, Map<String, Object> map) {
        OptAdInfoInner optAdInfoInner;
        // Any failure here, such as a null map or a value of another type, leaves no ad info; the
        // load still runs, but no BidInfo is attached.
        try {
            optAdInfoInner = ((OptAdInfoInner) map.get("arg_ad_data_info"));
        } catch (Exception unused) {
            optAdInfoInner = null;
        }
        PAGAppOpenRequest pAGAppOpenRequest = new PAGAppOpenRequest();
        pAGAppOpenRequest.setTimeout(30000);
        this.adId = str2;
        AdLog.d("third", "[Pangle] [开屏] 开始加载，adId：" + str2);
        String str = this.adId;
        // optAdInfoInner is assigned in two places, so it is not effectively final, and Java needs
        // this copy for the anonymous listener to capture it. str likewise fixes the id used in
        // this load's log lines.
        OptAdInfoInner optAdInfoInner2 = optAdInfoInner;

        PAGAppOpenAd.loadAd(str, pAGAppOpenRequest, new PAGAppOpenAdLoadListener() {
            @Override
            public final void onAdLoaded(PAGAppOpenAd pAGAppOpenAd) {
                AdLogTail.log(new StringBuilder("[Pangle] [开屏] 加载成功，adId："), str, "third");
                AdPlatformDelegate platform = PangleAppOpenLoader.this;
                OptAdInfoInner adInfo = optAdInfoInner2;
                if (pAGAppOpenAd != null && pAGAppOpenAd.getMediaExtraInfo() != null) {
                    double defaultPrice = 0.0;
                    Double price = 0.0;
                    // A missing price, or one not stored as a Double (the failed cast is
                    // swallowed), leaves ecpm at 0.0.
                    try {
                        price = (Double) pAGAppOpenAd.getMediaExtraInfo().get("price");
                    } catch (Exception ignored) {
                    }
                    double ecpm = price != null ? price.doubleValue() : defaultPrice;
                    // A zero price means the ad unit does not take part in bidding
                    if (ecpm < 1e-10) {
                        AdLog.e("Pangle 开屏 非Bidding广告单元 ===========================");
                    } else {
                        // For a price of 0.85, setEcpm(0.85) runs and, when ad info exists, a USD
                        // BidInfo of 0.85 marked as bidding is attached, whose notifier reports
                        // the auction result to this ad.
                        platform.setEcpm(ecpm);
                        if (adInfo != null) {
                            BidInfo bidInfo = new BidInfo(ecpm, "USD", "", new PangleBidResultNotifier(pAGAppOpenAd));
                            bidInfo.bidding = true;
                            adInfo.setBidInfo(bidInfo);
                        }
                    }
                } else {
                    AdLog.e("Pangle 开屏 非Bidding广告单元 ===========================");
                }
                PangleAppOpenLoader pangleAppOpenLoader = PangleAppOpenLoader.this;
                pangleAppOpenLoader.ad = pAGAppOpenAd;
                pangleAppOpenLoader.notifyDismiss();
            }

            @Override
            public final void onError(int i2, String str3) {
                StringBuilder begin = new StringBuilder("[Pangle] [开屏] 加载失败，adId：");
                AdFailureMessage.appendIdAndCode(begin, str, " code：", i2, " message：");
                AdLogTail.log(begin, str3, "third");
                PangleAppOpenLoader.this.notifyError(-1001, i2, str3);
            }
        });
    }

    @Override
    public final void showRewardAd(String str, BidInfo bidInfo) {
        // Starts a load rather than showing anything; bidInfo must be non-null because adString is
        // read from it directly. adId is left unchanged, so show logs keep the id from the last
        // onAdFailed load.
        AdLog.d("third", "[Pangle] [开屏] 开始加载，adId：" + str);
        PAGAppOpenRequest pAGAppOpenRequest = new PAGAppOpenRequest();
        pAGAppOpenRequest.setAdString(bidInfo.adString);
        PAGAppOpenAd.loadAd(str, pAGAppOpenRequest, new PangleAppOpenLoadListener(this, str));
    }

    @Override
    public final boolean showRewardVideo(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Pangle] [开屏] 开始调用show，adId："), this.adId, "third");
        PAGAppOpenAd pAGAppOpenAd = this.ad;
        // Returns false without showing when nothing is loaded or no Activity is given.
        if (pAGAppOpenAd == null || activity == null) {
            return false;
        }
        // Set before show so this show's callbacks reach the platform listener: click calls
        // notifyReady, dismissal calls notifyClose, and a shown ad calls notifyImpression then
        // notifyClicked.
        pAGAppOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public final void onAdClicked() {
                AdLogTail.log(new StringBuilder("[Pangle] [开屏] 点击，adId："), PangleAppOpenLoader.this.adId, "third");
                PangleAppOpenLoader.this.notifyReady();
            }

            @Override
            public final void onAdDismissed() {
                AdLogTail.log(new StringBuilder("[Pangle] [开屏] 关闭，adId："), PangleAppOpenLoader.this.adId, "third");
                PangleAppOpenLoader.this.notifyClose();
            }

            @Override
            public final void onAdShowed() {
                AdLogTail.log(new StringBuilder("[Pangle] [开屏] show成功，adId："), PangleAppOpenLoader.this.adId, "third");
                PangleAppOpenLoader.this.notifyImpression();
                PangleAppOpenLoader.this.notifyClicked();
            }
        });
        AdLogTail.log(new StringBuilder().append("[Pangle] [开屏] 开始show，adId："), this.adId, "third");
        // true only means show was called; the ad is not cleared, so a later call reuses it until
        // loadAd2 or a new load replaces it.
        this.ad.show(activity);
        return true;
    }
}
