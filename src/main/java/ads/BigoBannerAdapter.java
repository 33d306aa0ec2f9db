/*
 * Loads and shows sg.bigo.ads banner ads for the mediation layer. onInterstitialFailed starts a
 * load for the given slot id. On success the SDK callback stores the BannerAd in the shared
 * bannerAd field, attaches bid data when a price is present and calls notifyDismiss; on error it
 * calls notifyError. showNativeAd then reads that field, registers the interaction listener and
 * posts the ad view into the container. loadAd3 destroys the held banner, and adSize, set at load
 * time, decides the height used when placing the view.
 */
package ads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.util.AdLogTail;
import ads.util.AdFailureMessage;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.bid.BidInfo;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import ads.thread.BackgroundExecutor;
import app.dispatch.AdConfigUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

/**
 * banner
 */
public final class BigoBannerAdapter extends InterstitialAdPlatform {

    /**
     * Joined into the show-error message passed to notifyShow.
     */
    public final String tag = BigoBannerAdapter.class.getSimpleName();

    public BannerAd bannerAd;
    public String adId = "";
    public AdSize adSize;

    public BigoBannerAdapter(@NonNull AdPlatformListener listener) {
        super(listener, 0);
    }

    @Override
    public final void loadAd3() {
        // The field is null before any successful load, so nothing is destroyed then.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public final void showInterstitial(String adUnitId, int channel, BidInfo bidInfo, Map<String, Object> extras) {
    }

    @Override
    public final void onInterstitialFailed(final String adId, int channel, Map<String, Object> extras) {
        this.adId = adId;
        AdLog.d("third", "[Bigo] [Banner] 开始加载，adId：" + adId);
        OptAdInfoInner optAdInfoInner = null;
        // A missing key leaves optAdInfoInner null, and so does a value of another type, because
        // the cast exception is swallowed; with no ad info, no bid info is attached on load.
        try {
            if (extras != null) {
                optAdInfoInner = (OptAdInfoInner) extras.get("arg_ad_data_info");
            }
        } catch (Exception ignored) {
        }
        // Channel 1002 requests MEDIUM_RECTANGLE and every other channel requests BANNER.
        // showNativeAd reads the same adSize to choose a height of 250 or 50 dp.
        if (channel == 1002) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adSize = AdSize.BANNER;
        }
        BannerAdRequest adRequest = new BannerAdRequest.Builder().withSlotId(adId).withAdSizes(adSize).build();
        final OptAdInfoInner finalOptAdInfoInner = optAdInfoInner;
        new BannerAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull Ad ad) {
                        BannerAd bannerAd = (BannerAd) ad;
                        AdLogTail.log(new StringBuilder("[Bigo] [Banner] 加载成功，adId："), adId, "third");
                        if (bannerAd != null && bannerAd.getBid() != null) {
                            double price = bannerAd.getBid().getPrice();
                            // Prices below 1e-10 count as no bid. A price of 0.0 skips both
                            // revenue and bid info, while 0.35 is reported and wrapped with USD as
                            // the currency.
                            if (!(price < 0.0000000001d)) {
                                reportRevenue(price);

                                if (finalOptAdInfoInner != null) {
                                    // The notifier keeps this BannerAd, so later win or loss
                                    // results reach the SDK bid object of this very ad.
                                    BidInfo bidInfo = new BidInfo(price, "USD", "", new BigoBannerBidNotifier(bannerAd));
                                    bidInfo.bidResultReported = true;
                                    finalOptAdInfoInner.setBidInfo(bidInfo);
                                }
                            }
                        }
                        // Assigned even when no price was found, so showNativeAd can display an
                        // unpriced banner.
                        BigoBannerAdapter.this.bannerAd = bannerAd;
                        BigoBannerAdapter.this.notifyDismiss();
                    }

                    @Override
                    public void onError(@NonNull AdError adError) {
                        AdLog.d("third",
                                new StringBuilder("[Bigo] [Banner] 加载失败，adId：").append(adId).append(" code：").append(adError.getCode()).append(" message：").append(adError.getMessage()).toString());
                        notifyError(-1001, adError.getCode(), adError.getMessage());
                    }
                }).build().loadAd(adRequest);
    }

    @Override
    public final boolean showNativeAd(ViewGroup container) {
        AdLogTail.log(new StringBuilder("[Bigo] [Banner] 开始调用show，adId："), adId, "third");
        // Without a loaded banner there is nothing to attach the listener to, so false is
        // returned.
        if (this.bannerAd == null) {
            return false;
        }
        // The listener is registered before the view check below, so it is set even when the
        // method then returns false.
        this.bannerAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdError(@NonNull AdError adError) {
                int code = adError.getCode();
                StringBuilder builder = new StringBuilder("[Bigo] [Banner] show失败，adId：");
                AdFailureMessage.appendIdAndCode(builder, adId, " code：", code, " message：");
                AdLog.d("third", builder.append(adError.getMessage()).toString());
                notifyShow(-4002, code, tag + " | " + adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                AdLogTail.log(new StringBuilder("[Bigo] [Banner] show成功，adId："), adId, "third");
                // An impression calls both notifyImpression and notifyClicked, while onAdClicked
                // below calls notifyReady.
                notifyImpression();
                notifyClicked();
            }

            @Override
            public void onAdClosed() {
                AdLogTail.log(new StringBuilder("[Bigo] [Banner] 关闭，adId："), adId, "third");
                notifyClose();
            }

            @Override
            public void onAdClicked() {
                AdLogTail.log(new StringBuilder("[Bigo] [Banner] 点击，adId："), adId, "third");
                notifyReady();
            }
        });
        // Read once into a local so that the null test and the adView test see the same object.
        BannerAd bannerAd = this.bannerAd;
        if (bannerAd == null || bannerAd.adView() == null) {
            return false;
        }
        // Placement into the container is posted to the UI thread; true only means it was
        // dispatched.
        container.post(() -> {
            // The field is read again when the posted task runs, so a banner loaded between
            // dispatch and execution is the one added. If the field is null at that time, nothing
            // is added.
            BannerAd shownAd = this.bannerAd;
            if (shownAd != null && shownAd.adView() != null) {
                AdLogTail.log(new StringBuilder("[Bigo] [Banner] 开始show，adId："), this.adId, "third");
                // For example, MEDIUM_RECTANGLE gives 250 dp, which AdConfigUtil.dpToPx converts
                // to pixels, at full parent width; BANNER gives 50 dp.
                int height = this.adSize == AdSize.MEDIUM_RECTANGLE ? 250 : 50;
                container.addView(shownAd.adView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdConfigUtil.dpToPx(height)));
            }
        });

        return true;
    }
}
