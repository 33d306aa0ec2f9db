package render;

import android.view.ViewGroup;

import ads.platform.RewardAdPlatform;
import ads.view.AdContainer;

/**
 * Renders a loaded native ad into a new AdContainer, placed in the group at the given child index
 * (-1 appends) when the platform bound the ad into it.
 */
public final class NativeAdViewHelper {
    private NativeAdViewHelper() {
    }

    public static boolean showNative(RewardAdPlatform nativeAd, ViewGroup viewGroup, int index) {
        AdContainer container = new AdContainer(viewGroup.getContext());
        if (!nativeAd.shouldIntercept(container)) {
            return false;
        }
        viewGroup.addView(container, index);
        return true;
    }
}
