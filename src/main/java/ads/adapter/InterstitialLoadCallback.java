/*
 * Receives the result of one interstitial load for an adId and reports it to the
 * InterstitialAdapter. On failure it calls notifyError with -1001, the SDK code and the error
 * text; on success it stores the ad on the adapter, routes paid events as revenue type 2, attaches
 * an InterstitialShowCallback and calls notifyDismiss.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import ads.util.AdLogTail;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.jalvator.ads.admanager.log.AdLog;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final InterstitialAdapter owner;
    public final String adId;

    public InterstitialLoadCallback(InterstitialAdapter interstitialAdapter, String str) {
        this.owner = interstitialAdapter;
        this.adId = str;
    }

    @Override // com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLog.d("third", "[A4G] [插页] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        this.owner.notifyError(-1001, loadAdError.getCode(), loadAdError.toString());
    }

    @Override // com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
    public final void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
        super.onAdLoaded(adManagerInterstitialAd);
        AdLogTail.log(new StringBuilder("[A4G] [插页] 加载成功，adId："), this.adId, "third");
        // The adapter's show path reads this field; the paid and full-screen listeners are set on
        // the same instance before notifyDismiss is called.
        this.owner.ad = adManagerInterstitialAd;
        adManagerInterstitialAd.setOnPaidEventListener(adValue -> this.owner.notifyPaid(AdUtils.toAdRevenue(2, adValue)));
        adManagerInterstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));
        this.owner.notifyDismiss();
    }
}
