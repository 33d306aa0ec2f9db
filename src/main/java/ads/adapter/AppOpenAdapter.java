/*
 * Wraps an AdMob app-open ad for the mediation layer: onAdFailed posts an AppOpenLoadTask to the
 * main looper, the load callback stores the loaded ad in the ad field, and showRewardVideo
 * displays it on a given Activity. The callbacks reach back into this object through its notify
 * methods.
 */
package ads.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import ads.platform.AdPlatformListener;
import ads.platform.RewardAdPlatform;

import ads.util.AdLogTail;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Map;


import ads.bid.BidInfo;

public final class AppOpenAdapter extends RewardAdPlatform {
    public String adId = "";
    public AppOpenAd ad;
    public final String tag = AppOpenAdapter.class.getSimpleName();

    public AppOpenAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    /**
     * Drops the reference to the loaded ad, so a later show returns false until a new load
     * finishes.
     */
    @Override
    public final void loadAd2() {
        if (this.ad != null) {
            this.ad = null;
        }
    }

    @Override
    public final void onAdFailed(int i, String str, Map<String, Object> map) {
        // Any value other than 1 is passed on as 2
        if (i != 1) {
            i = 2;
        }
        // adId is recorded before the main-thread load so that log lines from showAd name it.
        this.adId = str;
        new Handler(Looper.getMainLooper()).post(new AppOpenLoadTask(this, str, i));
    }

    /**
     * Returns false without any SDK call when no Activity is given or ad is still null, which is
     * the case until AppOpenLoadCallback.onAdLoaded has run.
     */
    @Override
    public final boolean showRewardVideo(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[A4G] [开屏] 开始调用show，adId："), this.adId, "third");
        if (this.ad == null || activity == null) {
            return false;
        }
        AdLogTail.log(new StringBuilder("[A4G] [开屏] 开始show，adId："), this.adId, "third");
        this.ad.show(activity);
        return true;
    }

    @Override
    public final void showRewardAd(String str, BidInfo bidInfo) {
    }
}
