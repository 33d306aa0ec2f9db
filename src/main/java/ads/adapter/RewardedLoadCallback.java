/*
 * Receives the result of one rewarded ad load and hands it to its RewardedAdProvider, keeping the
 * ad unit id for logs and for the content callback it creates.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalvator.ads.admanager.log.AdLog;

import app.notice2.PaidEventListener;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    private static final String THIRD = "third";
    public final RewardedAdProvider owner;
    public final String adId;

    public RewardedLoadCallback(RewardedAdProvider adapter, String adId) {
        this.owner = adapter;
        this.adId = adId;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        AdLog.d(THIRD, "[A4G] [激励] 加载失败，adId：" + adId + " code：" + error.getCode() + " message：" + error.toString());
        // Load failures report a fixed -1001 with the SDK code and the error text.
        owner.notifyError(-1001, error.getCode(), "AdMob no msg,  onAdFailedToLoad errorMsg = " + error.toString());
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        super.onAdLoaded(ad);
        AdLog.d(THIRD, "[A4G] [激励] 加载成功，adId：" + adId);
        owner.rewardedAd = ad;
        // The paid and full-screen callbacks are attached before notifyDismiss, so the ad is fully
        // wired before the owner reports the load.
        owner.rewardedAd.setOnPaidEventListener(new PaidEventListener(this, 2));
        owner.rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
        owner.notifyDismiss();
    }
}
