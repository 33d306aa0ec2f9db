/*
 * Loads and shows one rewarded ad for a given ad unit. onInterstitialEvent starts RewardedAd.load
 * with a RewardedLoadCallback that stores the ad in rewardedAd, and showInterstitialAd then
 * displays it with a RewardEarnedListener. RewardedContentCallback clears rewardedAd once the ad
 * is shown, so each loaded ad is shown at most once.
 */
package ads.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jalvator.ads.admanager.log.AdLog;

import ads.platform.AdPlatformListener;
import ads.platform.InterstitialAdPlatform;

import ads.core.AppContext;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import reward.RewardEarnedListener;

import ads.thread.BackgroundExecutor;

import ads.bid.BidInfo;

import java.util.Map;

public final class RewardedAdProvider extends InterstitialAdPlatform {

    public RewardedAd rewardedAd;

    private static final String THIRD = "third";

    public RewardedAdProvider(AdPlatformListener listener) {

        super(listener, 2);
    }

    public String adId = "";

    @Override
    public void loadAd3() {
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public void onInterstitialEvent(String adId, Map<String, Object> map) {
        this.adId = adId;
        BackgroundExecutor.getInstance().execute(() -> {
            AdLog.d("third", "[A4G] [激励] 开始加载，adId：" + adId);
            // The load is posted to the main looper because the Mobile Ads SDK expects ads to be
            // loaded on the main thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    RewardedAd.load(AppContext.getInstance().getContext(), adId, new AdManagerAdRequest.Builder().build(), new RewardedLoadCallback(this, adId)));
        });
    }

    @Override
    public void onInterstitialLoaded(String adId, BidInfo info) {
    }

    @Override
    public boolean showInterstitialAd(@Nullable Activity activity) {

        AdLog.d(THIRD, "[A4G] [激励] 开始调用show，adId：" + adId);

        do {
            // Showing needs both a loaded ad and an Activity; otherwise false is returned and
            // nothing is shown.
            if (rewardedAd != null && activity != null) {
                AdLog.d(THIRD, "[A4G] [激励] 开始show，adId：" + adId);
                rewardedAd.show(activity, new RewardEarnedListener(this));
                return true;
            }
        } while (false);

        return false;

    }


    /**
     * Used as the prefix of show-failure messages built by RewardedContentCallback.
     */
    public final String tag = RewardedAdProvider.class.getSimpleName();

}
