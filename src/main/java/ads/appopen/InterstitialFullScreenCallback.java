/*
 * Forwards full-screen events of a loaded rewarded interstitial to its loader, which it reaches
 * through holder.task.owner. Clicks and impressions go to different notify methods depending on
 * whether AdmobUtils resolves the stored adSourceId to a code above -1.
 */
package ads.appopen;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public final InterstitialLoadTask.InterstitialLoadHolder holder;

    public InterstitialFullScreenCallback(InterstitialLoadTask.InterstitialLoadHolder obj) {
        this.holder = obj;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLogTail.log(new StringBuilder("[Admob] [激励式插页] 点击，adId："), holder.task.owner.adId, "third");
        int code = AdmobUtils.resolveSourceCode(holder.task.owner.adSourceId);
        // A resolved source code sends the click to notifyLoadFailed(code); otherwise notifyReady
        // is called.
        if (code > -1){
            holder.task.owner.notifyLoadFailed(code);
        }else {
            holder.task.owner.notifyReady();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdLogTail.log(new StringBuilder("[Admob] [激励式插页] 关闭，adId："), holder.task.owner.adId, "third");
        holder.task.owner.notifyClose();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdLog.d("third", new StringBuilder("[Admob] [激励式插页] show失败，adId：").append(holder.task.owner.adId)
                .append(" code：").append(adError.getCode()).append(" message：").append(adError.toString()).toString());
        // Show failures are reported with -4001, the SDK code, and a message built from tag, adId
        // and the error text.
        holder.task.owner.notifyShow(-4001
                ,adError.getCode()
                , holder.task.owner.tag + " | adId = " + holder.task.owner.adId + " | " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the ad on show makes showInterstitialAd return false afterwards, so one load is
        // shown once.
        holder.task.owner.rewardedInterstitialAd = null;
        AdLogTail.log(new StringBuilder("[Admob] [激励式插页] show成功，adId："), holder.task.owner.adId, "third");
        int code = AdmobUtils.resolveSourceCode(holder.task.owner.adSourceId);
        // A resolved source goes to notifyAdCount(code); otherwise notifyImpression is called.
        if (code > -1){
            holder.task.owner.notifyAdCount(code);
        }else {
            holder.task.owner.notifyImpression();
        }
    }
}
