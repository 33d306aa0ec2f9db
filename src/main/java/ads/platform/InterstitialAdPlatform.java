package ads.platform;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ads.bid.BidInfo;

/**
 * Base for interstitial platforms; listener events go through AdPlatformDelegate.
 */
public abstract class InterstitialAdPlatform extends AdPlatformDelegate {
    public abstract void loadAd3();

    public abstract void onInterstitialEvent(String str, Map map);

    public abstract void onInterstitialFailed(String str, int i, @NonNull Map map);

    public abstract void onInterstitialLoaded(String str, BidInfo bidInfo);

    public abstract void showInterstitial(String str, int i, BidInfo bidInfo, @NonNull Map map);

    public abstract boolean showInterstitialAd(@Nullable Activity activity);

    public abstract boolean showNativeAd(ViewGroup viewGroup);

    public InterstitialAdPlatform(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    /**
     * The int argument is ignored; this matches the one-argument constructor.
     */
    public InterstitialAdPlatform(AdPlatformListener adPlatformListener, int i) {
        super(adPlatformListener);
    }
}
