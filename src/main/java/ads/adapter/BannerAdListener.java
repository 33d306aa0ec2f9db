/*
 * Relays AdMob banner events for one adId to its BannerAdapter: load success calls notifyDismiss,
 * load failure notifyError with -1001, open notifyReady and close notifyClose. How an impression
 * is reported depends on whether the adapter has already been asked to show.
 */
package ads.adapter;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.jalvator.ads.admanager.log.AdLog;

public final class BannerAdListener extends AdListener {
    public final String adId;
    public final BannerAdapter owner;

    public BannerAdListener(BannerAdapter bannerAdapter, String str) {
        this.owner = bannerAdapter;
        this.adId = str;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        AdLogTail.log(new StringBuilder("[A4G] [Banner] 关闭，adId："), this.adId, "third");
        this.owner.notifyClose();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLog.d("third", "[A4G] [Banner] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        this.owner.notifyError(-1001, loadAdError.getCode(), "AdMob no msg, BannerAd Load Fail, errorMsg = " + loadAdError.toString());
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdImpression() {
        BannerAdapter bannerAdapter = this.owner;
        if (bannerAdapter.shown) {
            AdLogTail.log(new StringBuilder("[A4G] [Banner] show成功，adId："), this.adId, "third");
            this.owner.notifyImpression();
            return;
        }
        bannerAdapter.impressionPending = true;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        AdLogTail.log(new StringBuilder("[A4G] [Banner] 加载成功，adId："), this.adId, "third");
        this.owner.notifyDismiss();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        AdLogTail.log(new StringBuilder("[A4G] [Banner] 点击，adId："), this.adId, "third");
        this.owner.notifyReady();
    }
}
