package ads.platform;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ads.bid.BidInfo;

import ads.container.AdContainer;

/**
 * Base for rewarded ad platforms; events reach the listener through AdPlatformDelegate.
 */
public abstract class RewardAdPlatform extends AdPlatformDelegate {
    public abstract void loadAd2();

    public abstract void onAdFailed(int i, String str, Map map);

    public abstract void onAdLoaded2(String str, BidInfo bidInfo);

    public abstract void onRewardEvent(String str, @NonNull Map map);

    public abstract void showRewardAd(String str, BidInfo bidInfo);

    public abstract boolean showRewardVideo(@Nullable Activity activity);

    /**
     * With this listener type, notifyExpired reaches onExpired.
     */
    public RewardAdPlatform(ExpiringAdPlatformListener expiringAdPlatformListener) {
        super(expiringAdPlatformListener);
    }

    public RewardAdPlatform(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    /**
     * Never intercepts by default; subclasses override to claim a container.
     */
    public boolean shouldIntercept(AdContainer adContainer) {
        return false;
    }
}
