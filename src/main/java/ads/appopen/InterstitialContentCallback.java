package ads.appopen;

import android.app.Activity;

import ads.util.AdLogTail;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.jalvator.ads.admanager.log.AdLog;
import app.ads.AdActivityTracker;
import ads.config.AdConfigHolder;

/**
 * Turns full-screen callbacks into listener notifications and closes the ad after a configured
 * number of clicks.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialAdAdapter adapter;

    public InterstitialContentCallback(InterstitialAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLogTail.log(new StringBuilder("[Admob] [插页] 点击，adId："), this.adapter.adUnitId, "third");
        int resolveSourceCode = AdmobUtils.resolveSourceCode(this.adapter.adSourceId);
        if (resolveSourceCode > -1) {
            this.adapter.notifyLoadFailed(resolveSourceCode);
        } else {
            this.adapter.notifyReady();
        }
        // Counts clicks since the last show. showInterstitialAd resets it to 0.
        this.adapter.clickCount++;
        int clickLimit = AdConfigHolder.getInstance().getAdmobClickLimit();
        // A limit of 0 or less turns the auto-close off.
        if (clickLimit > 0) {
            InterstitialAdAdapter interstitialAdAdapter = this.adapter;
            if (interstitialAdAdapter.clickCount >= clickLimit) {
                // enough clicks: close the AdMob activity that is still on top
                Activity topAdActivity = AdActivityTracker.SingletonHolder.instance.getTopActivity();
                // Finishes only AdMob's own activity and only once. A click while it is already
                // finishing skips both the finish and notifyClose.
                if (topAdActivity != null && topAdActivity.getClass().getName().contains("com.google.android.gms.ads.AdActivity")
                        && !topAdActivity.isFinishing()) {
                    topAdActivity.finish();
                    interstitialAdAdapter.notifyClose();
                }
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdLogTail.log(new StringBuilder("[Admob] [插页] 关闭，adId："), this.adapter.adUnitId, "third");
        this.adapter.notifyClose();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AdLog.d("third", new StringBuilder("[Admob] [插页] show失败，adId：").append(this.adapter.adUnitId).append(" code：").append(adError.getCode()).append(" message：").append(adError.toString()).toString());
        InterstitialAdAdapter adapter = this.adapter;
        int code = adError.getCode();
        // -4001 marks a show failure, and the SDK error code is passed alongside it.
        adapter.notifyShow(-4001, code, adapter.logTag + " | adId = " + adapter.adUnitId + " | " + adError.toString());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdLogTail.log(new StringBuilder("[Admob] [插页] show成功，adId："), this.adapter.adUnitId, "third");
        int resolveSourceCode = AdmobUtils.resolveSourceCode(this.adapter.adSourceId);
        if (resolveSourceCode > -1) {
            this.adapter.notifyAdCount(resolveSourceCode);
        } else {
            this.adapter.notifyImpression();
        }
    }
}
