/*
 * Loads and shows sg.bigo.ads splash ads for the mediation layer. onAdFailed builds a
 * SplashAdRequest from the slot id plus the app name and logo held by AppContext. Its load
 * callback stores the SplashAd in the shared splashAd field, attaches bid data when the ad is
 * priced and calls notifyDismiss, or calls notifyError on failure. showRewardVideo needs that
 * field set and a non-null Activity; it registers the interaction listener and runs show on
 * BackgroundExecutor. loadAd2 destroys and clears the held ad, so a show after it returns false
 * until a new load succeeds.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.bid.BidInfo;

import ads.core.AppContext;

import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;

import ads.thread.BackgroundExecutor;


import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

/**
 * 开屏广告
 */
public final class BigoSplashAdapter extends RewardAdPlatform {
    public static final int SPLASH_TYPE = 0;
    public String adId = "";

    public SplashAd splashAd;

    public BigoSplashAdapter(@NonNull AdPlatformListener listener) {
        super(listener);
    }

    @Override
    public final void loadAd2() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public final void onAdFailed(int status, @NonNull final String adId, Map<String, Object> extras) {
        // Kept so the later load, show and interaction logs name the same slot id.
        this.adId = adId;
        AdLog.d("third", "[Bigo] [开屏] 开始加载，adId：" + adId);
        OptAdInfoInner adInfoInner = null;
        // A missing key leaves adInfoInner null, and so does a value of another type, because the
        // cast exception is swallowed; with no ad info, no bid info is attached after load.
        try {
            if (extras != null) {
                adInfoInner = (OptAdInfoInner) extras.get("arg_ad_data_info");
            }
        } catch (Exception ignore) {
        }
        final OptAdInfoInner innerCopy = adInfoInner;
        SplashAdRequest request = null;
        int appLogo = AppContext.getInstance().appLogo;
        String appName = AppContext.getInstance().appName;
        // A logo value of -1 or lower is left out of the request, while 0 and above is passed as
        // the logo. The app name is sent either way.
        if (appLogo > -1) {
            request = new SplashAdRequest.Builder().withSlotId(adId).withAppLogo(appLogo).withAppName(appName).build();
        } else {
            request = new SplashAdRequest.Builder().withSlotId(adId).withAppName(appName).build();
        }

        new SplashAdLoader.Builder()
                                .withAdLoadListener(new AdLoadListener() {
                                    @Override
                                    public void onAdLoaded(@NonNull Ad ad) {
                                        SplashAd splashAd = (SplashAd) ad;
                                        AdLogTail.log(new StringBuilder("[Bigo] [开屏] 加载成功，adId："), adId, "third");
                                        if (splashAd != null && splashAd.getBid() != null) {
                                            double price = splashAd.getBid().getPrice();
                                            // Prices below 1e-10 count as no bid. A price of 0.0
                                            // skips both revenue and bid info, whereas 1.2 is
                                            // reported and recorded in USD.
                                            if (!(price < 0.0000000001d)) {
                                                reportRevenue(price);

                                                if (innerCopy != null) {
                                                    // The notifier keeps this SplashAd, so later auction
                                                    // results go to the bid object of this ad.
                                                    BidInfo bidInfo = new BidInfo(price, "USD", "", new BigoSplashBidNotifier(splashAd));
                                                    bidInfo.bidResultReported = true;
                                                    innerCopy.setBidInfo(bidInfo);
                                                }
                                            }
                                        }
                                        // Stored whether or not a price was present, which makes
                                        // the ad showable.
                                        BigoSplashAdapter.this.splashAd = splashAd;
                                        BigoSplashAdapter.this.notifyDismiss();
                                    }

                                    @Override
                                    public void onError(@NonNull AdError adError) {
                                        int code = adError.getCode();
                                        StringBuilder builder = new StringBuilder("[Bigo] [开屏] 加载失败，adId：");
                                        AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
                                        AdLog.d("third", builder.append(adError.getMessage()).toString());
                                        notifyError(-1001, code, adError.getMessage());
                                    }
                                }).build().loadAd(request);
    }

    @Override
    public final boolean showRewardVideo(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[Bigo] [开屏] 开始调用show，adId："), adId, "third");
        // A null Activity or an unloaded ad returns false before any listener is set.
        if (activity == null) {
            return false;
        }
        SplashAd splashAd = this.splashAd;
        if (splashAd == null) {
            return false;
        }
        splashAd.setAdInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdError(@NonNull AdError adError) {
                int code = adError.getCode();
                StringBuilder builder = new StringBuilder("[Bigo] [开屏] show失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
                AdLog.d("third", builder.append(adError.getMessage()).toString());
                int splashType = BigoSplashAdapter.SPLASH_TYPE;
                // The error text is prefixed with "b | " rather than a tag field.
                notifyShow(-4002, code, "b | " + adError.getMessage());
            }

            @Override
            public void onAdFinished() {
                AdLogTail.log(new StringBuilder("[Bigo] [开屏] Finish，adId："), adId, "third");
            }

            @Override
            public void onAdClicked() {
                AdLogTail.log(new StringBuilder("[Bigo] [开屏] 点击，adId："), adId, "third");
                notifyReady();
            }

            @Override
            public void onAdImpression() {
                AdLogTail.log(new StringBuilder("[Bigo] [开屏] show成功，adId："), adId, "third");
                // An impression calls notifyImpression and then notifyClicked, and a click calls
                // notifyReady. Finish and skip only log, and open does nothing.
                notifyImpression();
                notifyClicked();
            }

            @Override
            public void onAdClosed() {
                AdLogTail.log(new StringBuilder("[Bigo] [开屏] 关闭，adId："), adId, "third");
                notifyClose();
            }

            @Override
            public void onAdSkipped() {
                AdLogTail.log(new StringBuilder("[Bigo] [开屏] Skip，adId："), adId, "third");
            }

            @Override
            public void onAdOpened() {
            }
        });
        // Checked again after the listener is set; the lambda below still shows the local copy
        // read earlier.
        if (this.splashAd == null) {
            return false;
        }
        AdLog.d("third", new StringBuilder("[Bigo] [开屏] 开始show，adId：").append(adId).toString());
        // show() runs on the background executor, so true only means the call was dispatched.
        BackgroundExecutor.getInstance().execute(() -> splashAd.show());
        return true;
    }

    @Override
    public final void showRewardAd(String rewardItem, BidInfo bidInfo) {
    }
}
