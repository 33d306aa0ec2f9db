/*
 * Puts a com.facebook.ads InterstitialAd behind the mediation platform API. Each of the two load
 * entry points creates a new ad with AppContext's context, stores it and the adId in fields, and
 * attaches a new MetaInterstitialListener; one passes the auction bid payload and the other loads
 * without a bid. showInterstitialAd shows the stored ad. The listener maps SDK events to the base
 * class notify methods and counts clicks per show so that a configured limit can close the ad
 * screen. loadAd3 destroys the ad and clears the field.
 */
package app.ads.meta;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import ads.util.AdLogTail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import app.ads.AdActivityTracker;

import ads.core.AppContext;

import ads.bid.BidInfo;

import ads.config.AdConfigHolder;

public final class MetaInterstitialAdapter extends InterstitialAdPlatform {
    /**
     * Counts clicks since the last showInterstitialAd call. It is reset there and compared with
     * the configured limit in the click callback.
     */
    public int clickCount = 0;

    /**
     * Null until a load, and null again after loadAd3.
     */
    public InterstitialAd interstitialAd;

    public String adId = "";

    public MetaInterstitialAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 1);
    }

    @Override
    public final void loadAd3() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            this.interstitialAd = null;
        }
    }

    @Override
    public final void onInterstitialEvent(String adId, Map<String, Object> map) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [插页] 开始加载，adId：" + adId);
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.getContext();
        InterstitialAd interstitialAd = new InterstitialAd(context, adId);
        this.interstitialAd = interstitialAd;
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new MetaInterstitialListener()).build());
    }

    @Override
    public final void onInterstitialLoaded(String adId, BidInfo bidInfo) {
        this.adId = adId;
        AdLog.d("third", "[Meta] [插页] 开始加载，adId：" + adId);
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.getContext();
        InterstitialAd interstitialAd = new InterstitialAd(context, adId);
        this.interstitialAd = interstitialAd;
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withBid(bidInfo.bidPayload).withAdListener(new MetaInterstitialListener()).build());
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Meta] [插页] 开始调用show，adId："), this.adId, "third");
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            return false;
        }
        // Resetting here makes the click limit apply to each show, not across shows.
        this.clickCount = 0;
        AdLogTail.log(new StringBuilder("[Meta] [插页] 开始show，adId："), this.adId, "third");
        interstitialAd.show();
        return true;
    }

    public final class MetaInterstitialListener implements InterstitialAdListener {

        @Override
        public final void onAdClicked(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [插页] 点击："), MetaInterstitialAdapter.this.adId, "third");
            MetaInterstitialAdapter.this.notifyReady();
            MetaInterstitialAdapter.this.clickCount++;
            // A limit of 0 or below turns this off. With a limit of 2, the second click within one
            // show reaches the check below.
            int metaClickLimitCount = AdConfigHolder.getInstance().config.getMetaClickLimitCount();

            // Close the Meta ad activity once the configured click limit is reached
            if (metaClickLimitCount > 0 && MetaInterstitialAdapter.this.clickCount >= metaClickLimitCount) {
                // Only an unfinished top activity whose class name contains com.facebook.ads is
                // finished, so app screens are never closed on this path. notifyClose is sent only
                // after such a finish.
                Activity topAdActivity = AdActivityTracker.SingletonHolder.instance.getTopAdActivity();
                if (topAdActivity == null || !topAdActivity.getClass().getName().contains("com.facebook.ads") || topAdActivity.isFinishing()) {
                    return;
                }
                topAdActivity.finish();
                MetaInterstitialAdapter.this.notifyClose();
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [插页] 加载成功，adId："), MetaInterstitialAdapter.this.adId, "third");
            // A successful load is reported through notifyDismiss.
            MetaInterstitialAdapter.this.notifyDismiss();
        }


        @Override
        public final void onError(Ad ad, AdError adError) {
            AdLog.d("third", new StringBuilder("[Meta] [插页] 加载失败，adId：").append(MetaInterstitialAdapter.this.adId).
                    append(" code：").append(adError.getErrorCode()).
                    append(" message：").append(adError.getErrorMessage()).toString());
            MetaInterstitialAdapter.this.notifyError(-1001, adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public final void onInterstitialDismissed(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [插页] 关闭，adId："), MetaInterstitialAdapter.this.adId, "third");
            // SDK dismissal is reported as notifyClose.
            MetaInterstitialAdapter.this.notifyClose();
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
            AdLogTail.log(new StringBuilder("[Meta] [插页] show成功，adId："), MetaInterstitialAdapter.this.adId, "third");
            // An impression triggers notifyImpression and then notifyClicked, in that order.
            MetaInterstitialAdapter.this.notifyImpression();
            MetaInterstitialAdapter.this.notifyClicked();
        }


        /**
         * Display is not forwarded. Impression reporting comes only from onLoggingImpression.
         */
        @Override
        public final void onInterstitialDisplayed(Ad ad) {
        }
    }
}
