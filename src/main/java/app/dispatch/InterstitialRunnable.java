/*
 * Runnable that re-runs a feed fragment's query callback for kind 0 and otherwise passes its
 * target to DTBAdMRAIDInterstitialController.f.
 */
package app.dispatch;

import com.amazon.device.ads.DTBAdMRAIDInterstitialController;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialRunnable implements Runnable {
    /**
     * Any kind other than 0 takes the ad branch, so the target must then be a
     * DTBAdMRAIDInterstitialController.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeedFragment feedFragment = (FeedFragment) target;
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                feedFragment.callback.onQuery();
                return;
            }
            default: {
                DTBAdMRAIDInterstitialController.f((DTBAdMRAIDInterstitialController) target);
                return;
            }
        }
    }

    public InterstitialRunnable(Object obj, int i) {
        kind = i;
        target = obj;
    }
}
