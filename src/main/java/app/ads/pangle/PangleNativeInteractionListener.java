/*
 * Forwards Pangle native ad interaction callbacks to the holder's platform listener, logging each
 * one with the holder's ad id. The show callback reads and clears the holder's showPending flag,
 * so only the first show after it is set is reported.
 */
package app.ads.pangle;

import ads.util.AdLogTail;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
/** Native Interactions */
public final class PangleNativeInteractionListener implements PAGNativeAdInteractionListener {

    public final PangleNativeAdHolder holder;

    public PangleNativeInteractionListener(final PangleNativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked() {
        AdLogTail.log(new StringBuilder("[Pangle] [原生] 点击，adId："), holder.adId, "third");
        // The listener may be null, so each notification is guarded.
        if (holder.listener != null) {
            holder.listener.notifyReady();
        }
        if (holder.listener != null) {
            holder.listener.notifyExpired();
        }
    }

    @Override
    public void onAdShowed() {
        AdLogTail.log(new StringBuilder("[Pangle] [原生] show成功，adId："), holder.adId, "third");
        // only the first show is reported
        if (holder.showPending) {
            // Cleared before notifying, so later onAdShowed calls only log.
            holder.showPending = false;
            if (holder.listener != null) {
                holder.listener.notifyImpression();
                holder.listener.notifyClicked();
            }
        }
    }

    @Override
    public void onAdDismissed() {
    }
}
