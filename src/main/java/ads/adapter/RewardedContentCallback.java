/*
 * Relays the full-screen events of a shown rewarded ad to the RewardedAdProvider, reached through
 * its RewardedLoadCallback, and uses that loader's ad unit id in every log line.
 */
package ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;

public final class RewardedContentCallback extends FullScreenContentCallback {
    private static final String THIRD = "third";
    public final RewardedLoadCallback loader;

    public RewardedContentCallback(RewardedLoadCallback adapter) {
        this.loader = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLog.d(THIRD, "[A4G] [激励] 点击：" + loader.adId);
        loader.owner.notifyReady();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdLog.d(THIRD, "[A4G] [激励] 关闭：" + loader.adId);
        loader.owner.notifyClose();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdLog.d(THIRD, "[A4G] [激励] show失败，adId：" + loader.adId + " code：" + adError.getCode() + " message：" + adError.toString());
        // Show failures report a fixed -4001 with the SDK code and a message that joins the
        // owner's tag, the ad unit id and the error text.
        loader.owner.notifyShow(-4001, adError.getCode(),
                loader.owner.tag + " | " + "adId = " + loader.adId + " | " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The reference is cleared once the ad is shown, so showInterstitialAd returns false until
        // a new load succeeds.
        loader.owner.rewardedAd = null;
        AdLog.d(THIRD, "[A4G] [激励] show成功：" + loader.adId);
        loader.owner.notifyImpression();
    }

}
