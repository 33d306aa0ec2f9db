/*
 * Translates the full-screen events of a rewarded ad into notifications on owner.holder.loader.
 * For each event it chooses between a code-specific call and the generic one by the resolved ad
 * source. Clicks are also counted against a configured limit, and reaching it can finish the ad
 * activity.
 */
package ads.appopen;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;

import app.ads.AdActivityTracker;
import ads.config.AdConfigHolder;

public final class RewardedCallback extends FullScreenContentCallback {
    public final RewardedLoadListener owner;

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLog.d("third", "[Admob] [激励] 点击：" + this.owner.holder.loader.adId);
        // A known source code gets notifyLoadFailed with it, otherwise notifyReady is sent;
        // showCount is raised on every click, not on shows.
        int resolveSourceCode = AdmobUtils.resolveSourceCode(this.owner.holder.loader.adSourceId);
        if (resolveSourceCode > -1) {
            this.owner.holder.loader.notifyLoadFailed(resolveSourceCode);
        } else {
            this.owner.holder.loader.notifyReady();
        }
        this.owner.holder.loader.showCount++;
        final int maxCount = AdConfigHolder.getInstance().getAdmobClickLimit();
        // A limit of 0 or less turns the check off. With a limit of 3, the third click finishes
        // the current activity, but only if its class name contains the AdMob AdActivity name and
        // it is not already finishing; notifyClose follows.
        if (maxCount > 0) {
            AdmobRewardedLoader loader = this.owner.holder.loader;
            if (loader.showCount >= maxCount) {
                // Close the AdMob ad activity once the click limit is reached
                Activity activity = AdActivityTracker.SingletonHolder.instance.getCurrentActivity();
                if (activity != null && activity.getClass().getName().contains("com.google.android.gms.ads.AdActivity")
                        && !activity.isFinishing()) {
                    activity.finish();
                    loader.notifyClose();
                }
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdLog.d("third", "[Admob] [激励] 关闭：" + this.owner.holder.loader.adId);
        this.owner.holder.loader.notifyClose();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        AdLog.d("third", "[Admob] [激励] show失败，adId："  + this.owner.holder.loader.adId + " code：" + error.getCode() + " message："  + error.toString());
        // Show failures use fixed code -4001 with AdMob's code, and a message built from the
        // loader tag, ad id and error text.
        this.owner.holder.loader.notifyShow(-4001, error.getCode(), this.owner.holder.loader.tag + " | adId = " + this.owner.holder.loader.adId + " | " + error.toString());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The loader drops its reference to the ad as soon as the ad is shown.
        this.owner.holder.loader.rewardedAd = null;
        AdLog.d("third", "[Admob] [激励] show成功：" + this.owner.holder.loader.adId);
        int resolveSourceCode = AdmobUtils.resolveSourceCode(this.owner.holder.loader.adSourceId);
        if (resolveSourceCode > -1) {
            this.owner.holder.loader.notifyAdCount(resolveSourceCode);
        } else {
            this.owner.holder.loader.notifyImpression();
        }
    }

    public RewardedCallback(RewardedLoadListener owner) {
        this.owner = owner;
    }
}
