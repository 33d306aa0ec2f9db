/*
 * Base for interstitial delegates. Every load, event and show hook is an empty default, and both
 * show methods return false, so a subclass overrides only what its network supports. It extends
 * AdPlatformDelegate without a type argument, and the two-argument constructor passes only the
 * listener to the superclass.
 */
package ads.platform;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ads.bid.BidInfo;

public abstract class InterstitialAdPlatform extends AdPlatformDelegate {
    public void loadAd3() {
    }

    public void onInterstitialEvent(String str, Map<String, Object> map) {
    }

    public void onInterstitialFailed(String str, int i, @NonNull Map<String, Object> map) {
    }

    public void onInterstitialLoaded(String str, BidInfo bidInfo) {
    }

    public void showInterstitial(String str, int i, BidInfo bidInfo, @NonNull Map<String, Object> map) {
    }

    /**
     * Returns false unless a subclass overrides it, meaning that no interstitial was shown.
     */
    public boolean showInterstitialAd(@Nullable Activity activity) {
        return false;
    }

    /**
     * Also false by default, meaning no native ad was placed into the given container.
     */
    public boolean showNativeAd(ViewGroup viewGroup) {
        return false;
    }

    public InterstitialAdPlatform(AdPlatformListener adPlatformListener) {
        super(adPlatformListener);
    }

    public InterstitialAdPlatform(AdPlatformListener adPlatformListener, int i) {
        super(adPlatformListener);
    }
}
