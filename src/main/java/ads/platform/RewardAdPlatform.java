/*
 * Base for rewarded-ad delegates. The load, event and show hooks do nothing by default, and
 * showRewardVideo and shouldIntercept return false until a subclass overrides them.
 */
package ads.platform;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ads.bid.BidInfo;

import ads.view.AdContainer;

public abstract class RewardAdPlatform extends AdPlatformDelegate {
    public void loadAd2() {
    }

    public void onAdFailed(int i, String str, Map<String, Object> map) {
    }

    public void onAdLoaded2(String str, BidInfo bidInfo) {
    }

    public void onRewardEvent(String str, @NonNull Map<String, Object> map) {
    }

    public void showRewardAd(String str, BidInfo bidInfo) {
    }

    public boolean showRewardVideo(@Nullable Activity activity) {
        return false;
    }

    /**
     * Passing an expiring listener changes nothing at runtime: notifyExpired chooses by the
     * listener's actual type, whichever constructor was used.
     */
    public RewardAdPlatform(ExpiringAdPlatformListener expiringAdPlatformListener) {
        super(expiringAdPlatformListener);
    }

    public RewardAdPlatform(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    /**
     * False by default, so the given container is not intercepted.
     */
    public boolean shouldIntercept(AdContainer adContainer) {
        return false;
    }
}
