/*
 * Loads and shows a Bigo rewarded video for the mediation layer. onInterstitialEvent requests an
 * ad for a slot and, on success, stores it in rewardVideoAd, records its bid price and attaches a
 * bid handler to the ad data passed in extra. loadAd3 destroys and clears a stored ad.
 * showInterstitialAd needs a stored ad, installs the interaction listener and starts playback on a
 * background executor, so later results arrive through the listener callbacks rather than through
 * its return value.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;


import java.util.Map;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.bid.BidInfo;
import ads.thread.BackgroundExecutor;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * @Description 激励视频广告
 */
public final class BigoRewardVideoAd extends InterstitialAdPlatform {

    /**
     * Set only in the load callback and cleared by loadAd3; showInterstitialAd returns false while
     * it is null.
     */
    public RewardVideoAd rewardVideoAd;

    public final String tag;
    /**
     * Slot id of the latest load, kept only for the log lines of the load and show callbacks.
     */
    public String adId;

    public BigoRewardVideoAd(AdPlatformListener listener) {
        super(listener, 2);
        tag = BigoRewardVideoAd.class.getSimpleName();
        adId = "";
    }

    @Override
    public final void loadAd3() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public final void onInterstitialEvent(final String slotId, Map<String, Object> extra) {
        adId = slotId;
        AdLog.d("third","[Bigo] [激励] 开始加载，adId："+slotId);
        OptAdInfoInner adDataInfo = null;
        if (extra != null) {
            try {
                adDataInfo = (OptAdInfoInner) extra.get("arg_ad_data_info");
            } catch (Exception ignored) {
                // a value of another type is ignored
            }
        }
        // Copied into a final local because the anonymous listener can capture only effectively
        // final variables; when extra is null or lacks the key, it stays null and no bid info is
        // attached.
        final OptAdInfoInner dataInfo = adDataInfo;
        final RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(slotId)
                .build();
        RewardVideoAdLoader.Builder builder = new RewardVideoAdLoader.Builder();
        RewardVideoAdLoader rewardVideoAdLoader = builder
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(final @NonNull RewardVideoAd ad) {
                        AdLog.d("third","[Bigo] [激励] 加载成功，adId："+slotId);
                        // report the bid price, and hand the bid to the mediation if there is one
                        if (ad != null && ad.getBid() != null) {
                            double price = ad.getBid().getPrice();
                            // Prices below 1e-10 are treated as no bid: 0.0 skips setEcpm and the
                            // BidInfo, while 0.35 is stored as eCPM 0.35 and wrapped in a USD bid
                            // marked as bidding.
                            if (!(price < 1e-10)) {
                                setEcpm(price);
                                if (dataInfo != null) {
                                    BidInfo bidInfo = new BidInfo(price, "USD", "", new BigoRewardVideoBidHandler(ad));
                                    bidInfo.bidding = true;
                                    dataInfo.setBidInfo(bidInfo);
                                }
                            }
                        }
                        rewardVideoAd = ad;
                        // The ad is stored before the listener is notified, so the field is
                        // already set when notifyDismiss runs.
                        notifyDismiss();
                    }

                    @Override
                    public void onError(@NonNull AdError error) {
                        int code = error.getCode();
                        AdLog.d("third","[Bigo] [激励] 加载失败，adId："+slotId+" code："+error.getCode()+" message："+error.getMessage());
                        // Bigo's error code is forwarded as the second argument next to the fixed
                        // -1001.
                        notifyError(-1001, code, error.getMessage());
                    }
                }).build();
        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLog.d("third","[Bigo] [激励] 开始调用show，adId："+adId);
        if (rewardVideoAd == null) {
            return false;
        }
        // The listener is installed before show is queued, so it is in place before playback
        // starts.
        rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdError(@NonNull AdError error) {
                int code = error.getCode();
                AdLog.d("third","[Bigo] [激励] show失败，adId："+adId+" code："+error.getCode()+" message："+error.getMessage());
                notifyShow(-4002, code, tag + " | " +error.getMessage());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                AdLog.d("third","[Bigo] [激励] 点击，adId："+adId);
                notifyReady();
            }

            @Override
            public void onAdClosed() {
                AdLog.d("third","[Bigo] [激励] 关闭，adId："+adId);
                notifyClose();
            }

            // An impression triggers both notifyImpression and notifyClicked, in that order.
            @Override
            public void onAdImpression() {
                AdLog.d("third","[Bigo] [激励] show成功，adId："+adId);
                notifyImpression();
                notifyClicked();
            }

            @Override
            public void onAdRewarded() {
                AdLog.d("third","[Bigo] [激励] 获奖，adId："+adId);
                notifyReward(1);
            }
        });
        if (rewardVideoAd != null) {
            AdLog.d("third","[Bigo] [激励] 开始show，adId："+adId);
            // show runs on the background executor, so true means only that playback was queued; a
            // failure arrives later through onAdError as notifyShow(-4002, ...).
            BackgroundExecutor.getInstance().execute(() -> rewardVideoAd.show());
            return true;
        }
        return false;
    }

    @Override
    public final void onInterstitialLoaded(String placementId, BidInfo bidInfo) {
    }
}
