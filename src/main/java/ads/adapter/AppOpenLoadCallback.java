/*
 * Receives the outcome of one app-open load for a given adId and reports it to the owning
 * AppOpenAdapter. On success it stores the ad on the adapter, hooks a paid-event listener and an
 * AppOpenShowCallback, then calls notifyDismiss; on failure it calls notifyError with -1001 and
 * the SDK error code.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import ads.util.AdLogTail;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvator.ads.admanager.log.AdLog;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdapter owner;
    public final String adId;

    public AppOpenLoadCallback(AppOpenAdapter appOpenAdapter, String str) {
        this.owner = appOpenAdapter;
        this.adId = str;
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLog.d("third", "[A4G] [开屏] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        this.owner.notifyError(-1001, loadAdError.getCode(), "AdMob no msg,  onAdFailedToLoad errorMsg = " + loadAdError.toString());
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        AdLogTail.log(new StringBuilder("[A4G] [开屏] 加载成功，adId："), this.adId, "third");
        // The adapter's show path reads this field, so this assignment is what lets
        // showRewardVideo return true from now on.
        this.owner.ad = appOpenAd;
        appOpenAd.setOnPaidEventListener(adValue -> {
            AdLog.d(this.owner.tag, "The ad was onPaidEvent.");
            // Revenue is converted with type 5; the banner and interstitial paths pass 1 and 2.
            this.owner.notifyPaid(AdUtils.toAdRevenue(5, adValue));
        });
        this.owner.ad.setFullScreenContentCallback(new AppOpenShowCallback(this));
        this.owner.notifyDismiss();
    }
}
