/*
 * Adapts a Meta Audience Network rewarded video to the InterstitialAdPlatform callbacks.
 * onInterstitialEvent loads by placement id and onInterstitialLoaded loads with a bid payload;
 * each creates a new RewardedVideoAd with a RewardedListener and makes the load fail if caching
 * fails. showInterstitialAd shows the loaded ad and resets a click counter, which the listener
 * uses to close the SDK's ad screen after a configured number of clicks. loadAd3 destroys the
 * current ad.
 */
package app.ads.meta;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.bid.BidInfo;
import ads.config.AdConfigHolder;
import ads.core.AppContext;
import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import app.ads.AdActivityTracker;
public final class MetaRewardedAd
        extends InterstitialAdPlatform {
    /**
     * The last placement id loaded, used in log lines.
     */
    public String adId = "";
    /**
     * Set by each load call and cleared by loadAd3; showInterstitialAd refuses to show while it is
     * null.
     */
    public RewardedVideoAd rewardedAd = null;
    /**
     * Counts clicks since the last show.
     */
    public int clickCount = 0;

    public MetaRewardedAd(AdPlatformListener listener) {
        super(listener, 2);
    }

    /**
     * Destroys the SDK ad before dropping the reference; when none is loaded this does nothing.
     */
    @Override
    public final void loadAd3() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public final void onInterstitialEvent(String adId, Map<String, Object> options) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [激励] 开始加载，adId：" + adId);
        final Context context = AppContext.getInstance().getContext();
        rewardedAd = new RewardedVideoAd(context, adId);
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedAd
                .buildLoadAdConfig()
                .withAdListener(new RewardedListener())
                .withFailOnCacheFailureEnabled(true)
                .build();

        rewardedAd.loadAd(loadAdConfig);
    }

    /**
     * Same as onInterstitialEvent, plus the bid payload from result, which must be non-null.
     */
    @Override
    public final void onInterstitialLoaded(String adId, BidInfo result) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [激励] 开始加载，adId：" + adId);
        final Context context = AppContext.getInstance().getContext();
        rewardedAd = new RewardedVideoAd(context, adId);
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedAd
                .buildLoadAdConfig()
                .withBid(result.bidPayload)
                .withAdListener(new RewardedListener())
                .withFailOnCacheFailureEnabled(true)
                .build();

        rewardedAd.loadAd(loadAdConfig);
    }

    /**
     * Returns false when nothing is loaded; otherwise it resets clickCount, calls show and returns
     * true without waiting for any SDK callback.
     */
    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Meta] [激励] 开始调用show，adId："), adId, "third");
        if (rewardedAd == null) {
            return false;
        }
        clickCount = 0;
        AdLogTail.log(new StringBuilder("[Meta] [激励] 开始show，adId："), adId, "third");
        rewardedAd.show();
        return true;
    }

    public final class RewardedListener implements S2SRewardedVideoAdListener {
        @Override
        public final void onAdLoaded(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [激励] 加载成功，adId："), adId, "third");
            notifyDismiss();
        }

        /**
         * With a limit of 3, the third click since show looks up the top activity; if its class
         * name contains com.facebook.ads and it is not already finishing, it is finished and
         * notifyClose is sent. A limit of zero or below turns this off.
         */
        @Override
        public final void onAdClicked(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [激励] 点击："), adId, "third");
            notifyReady();
            clickCount++;
            // Config is read here with no null check, so it must be loaded before any click
            // arrives.
            int metaClickLimitCount = AdConfigHolder.getInstance().config.getMetaClickLimitCount();
            if (metaClickLimitCount > 0 && clickCount >= metaClickLimitCount) {
                Activity topAct = AdActivityTracker.SingletonHolder.instance.getTopActivity();
                if (topAct != null) {
                    Class<?> absAdClass = topAct.getClass();
                    if (absAdClass.getName().contains("com.facebook.ads") && !topAct.isFinishing()) {
                        topAct.finish();
                        notifyClose();
                    }
                }
            }
        }

        /**
         * The impression is reported through notifyImpression and then notifyClicked.
         */
        @Override
        public final void onLoggingImpression(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [激励] show成功，adId："), adId, "third");
            notifyImpression();
            notifyClicked();
        }

        @Override
        public final void onRewardedVideoClosed() {
            AdLogTail.log(new StringBuilder("[Meta] [激励] 关闭，adId："), adId, "third");
            notifyClose();
        }

        /**
         * Completion is reported through notifyShowFailed with 1.
         */
        @Override
        public final void onRewardedVideoCompleted() {
            AdLogTail.log(new StringBuilder("[Meta] [激励] 获奖，adId："), adId, "third");
            notifyShowFailed(1);
        }

        /**
         * Load errors are reported as -1001 plus the SDK's error code and message.
         */
        @Override
        public final void onError(Ad ad, AdError error) {
            AdLog.d("third", new StringBuilder("[Meta] [激励] 加载失败，adId：").append(adId)
                    .append(" code：").append(error.getErrorCode()).append(" message：").append(error.getErrorMessage())
                    .toString());
            notifyError(-1001, error.getErrorCode(), error.getErrorMessage());
        }

        /**
         * Server-side reward results are received but not acted on.
         */
        @Override
        public final void onRewardServerFailed() {
        }

        @Override
        public final void onRewardServerSuccess() {
        }
    }
}
