package ads.appopen;

import android.app.Activity;

import app.ads.AdActivityTracker;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;

import ads.config.AdConfigHolder;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public final AppOpenLoadCallback owner;

    public AppOpenFullScreenCallback(AppOpenLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdLog.d("third", "[Admob] [开屏] 关闭，adId：" + owner.manager.adId);
        owner.manager.notifyClose();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        AdLog.d("third", "[Admob] [开屏] show失败，adId：" + owner.manager.adId
                + " code：" + error.getCode() + " message：" + error.toString());
        owner.manager.notifyShow(-4001, error.getCode(), owner.manager.tag
                + " | adId = " + owner.manager.adId + " | " + error.toString());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdLog.d("third", "[Admob] [开屏] show成功，adId：" + owner.manager.adId);
        int sourceFlag = AdmobUtils.resolveSourceCode(owner.manager.adSourceId);
        if (sourceFlag > -1) {
            owner.manager.notifyAdCount(sourceFlag);
        } else {
            owner.manager.notifyImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLog.d("third", "[Admob] [开屏] 点击，adId：" + owner.manager.adId);
        int sourceFlag = AdmobUtils.resolveSourceCode(owner.manager.adSourceId);
        if (sourceFlag > -1) {
            owner.manager.notifyLoadFailed(sourceFlag);
        } else {
            owner.manager.notifyReady();
        }
        owner.manager.clickCount++;
        int n = AdConfigHolder.getInstance().getAdmobClickLimit();
        if (n > 0 && owner.manager.clickCount >= n) {
            Activity activity = AdActivityTracker.SingletonHolder.instance.getTopAdActivity();
            if (activity != null) {
                String className = activity.getClass().getName();
                if (className.contains("com.google.android.gms.ads.AdActivity")) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                        owner.manager.notifyClose();
                    }
                }
            }
        }
    }
}
