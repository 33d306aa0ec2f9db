/*
 * Receives NativeBannerAd events for a MetaBannerAdapter and passes them to its notify methods,
 * logging each with the adId fixed at construction. Clicks go to notifyReady, loads to
 * notifyDismiss, and impressions to notifyImpression. Errors go to notifyError with -1001 plus the
 * SDK's code and message. Media download completion is ignored.
 */
package app.ads.meta;

import ads.util.AdLogTail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.jalvator.ads.admanager.log.AdLog;

public final class MetaNativeBannerListener implements NativeAdListener {
    public final MetaBannerAdapter owner;

    /**
     * Captured once, so logs keep the id of the load that created this listener, even after the
     * adapter's own adId changes.
     */
    public final String adId;

    public MetaNativeBannerListener(MetaBannerAdapter owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        AdLogTail.log(new StringBuilder("[Meta] [NativeBanner] 点击，adId："), adId, "third");
        owner.notifyReady();
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        AdLogTail.log(new StringBuilder("[Meta] [NativeBanner] 加载成功，adId："), adId, "third");
        owner.notifyDismiss();
    }


    @Override
    public final void onError(Ad ad, AdError adError) {
        AdLog.d("third", new StringBuilder("[Meta] [NativeBanner] 加载失败，adId：").append(adId).
                append(" code：").append(adError.getErrorCode()).
                append(" message：").append(adError.getErrorMessage()).toString());
        owner.notifyError(-1001, adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        AdLogTail.log(new StringBuilder("[Meta] [NativeBanner] show成功，adId："), adId, "third");
        owner.notifyImpression();
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
    }
}
