/*
 * Wraps an Ad Manager interstitial: onInterstitialEvent posts a load to the main looper with a new
 * InterstitialLoadCallback, which stores the result in the ad field and attaches the show
 * callback. showInterstitialAd then presents that ad on an Activity, and loadAd3 drops it; adId is
 * used here only in log lines.
 */
package ads.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import ads.platform.InterstitialAdPlatform;
import ads.platform.AdPlatformListener;

import ads.util.AdLogTail;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.core.AppContext;

import ads.bid.BidInfo;

public final class InterstitialAdapter extends InterstitialAdPlatform {
    public String adId = "";
    public AdManagerInterstitialAd ad;
    public final String tag = InterstitialAdapter.class.getSimpleName();

    public InterstitialAdapter(AdPlatformListener adPlatformListener) {
        super(adPlatformListener, 1);
    }

    @Override
    public final void loadAd3() {
        if (this.ad != null) {
            this.ad = null;
        }
    }

    @Override
    public final void onInterstitialEvent(String str, Map<String, Object> map) {
        // adId is recorded before the main-thread load so that log lines from showInterstitialAd
        // name it.
        this.adId = str;
        // The load is posted to the main thread, so this method returns before the ad is ready and
        // the result arrives later in InterstitialLoadCallback.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdLog.d("third", "[A4G] [插页] 开始加载，adId：" + str);
            AdManagerInterstitialAd.load(AppContext.getInstance().getContext(), str, new AdManagerAdRequest.Builder().build(), new InterstitialLoadCallback(this, str));
        });
    }

    @Override
    public final boolean showInterstitialAd(@Nullable Activity activity) {
        AdLogTail.log(new StringBuilder("[A4G] [插页] 开始调用show，adId："), this.adId, "third");
        // Returns false with no SDK call when the load has not finished, was cleared by loadAd3,
        // or no Activity is given.
        if (this.ad == null || activity == null) {
            return false;
        }
        AdLogTail.log(new StringBuilder("[A4G] [插页] 开始show，adId："), this.adId, "third");
        this.ad.show(activity);
        return true;
    }

    @Override
    public final void onInterstitialLoaded(String str, BidInfo bidInfo) {
    }
}
