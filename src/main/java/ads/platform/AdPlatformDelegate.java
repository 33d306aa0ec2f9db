/*
 * Base for ad-network wrappers that turn network events into AdPlatformListener callbacks. Each
 * notify method reads the listener once and forwards to a single listener method, doing nothing
 * when no listener is set. Several names differ from the callback they reach: notifyReady calls
 * onAdShown, notifyShow calls onShowError, and notifyDismiss and notifyResult both call onDismiss.
 * The public fields hold the platform id, the reported price, and a code that starts at -1.
 */
package ads.platform;

import androidx.annotation.Nullable;

import ads.model.AdPaid;

public abstract class AdPlatformDelegate<T> {
    /**
     * May be null; every notify method checks it first, so events sent to a delegate without a
     * listener are dropped.
     */
    public AdPlatformListener listener;
    public int lastCode;
    /** The platform id the SDK created this ad for. */
    public int platformId;
    /** The price the network reported for the loaded ad (0 when it reported none). */
    public double ecpm;

    public AdPlatformDelegate(AdPlatformListener adPlatformListener) {
        this.lastCode = -1;
        this.listener = adPlatformListener;
    }

    public final void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public final void notifyPaid(AdPaid adPaid) {
        // Reading the field into a local once means the null check and the call use the same
        // reference, even if the field is reassigned in between.
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onPaid(adPaid);
        }
    }

    public final void notifyReward(int i) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onReward(i);
        }
    }

    public final void notifyError(int i, int i2, String str) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onAdError(i, i2, str);
        }
    }

    /**
     * Despite its name, this reports a show error with two codes and a message, not a successful
     * show.
     */
    public final void notifyShow(int i, int i2, String str) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onShowError(i, i2, str);
        }
    }

    public final void reportRevenue(double d) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onRevenue(d);
        }
    }

    public final void notifyClose() {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onAdClosed();
        }
    }

    /**
     * Passes null as the paid info; use notifyResult to deliver an AdPaid through the same
     * onDismiss callback.
     */
    public final void notifyDismiss() {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onDismiss(null);
        }
    }

    public final void notifyExpired() {
        AdPlatformListener adPlatformListener = this.listener;
        // Only listeners that implement ExpiringAdPlatformListener are told about expiry;
        // instanceof is false for null, so no separate null check is needed.
        if (adPlatformListener instanceof ExpiringAdPlatformListener) {
            ((ExpiringAdPlatformListener) adPlatformListener).onExpired();
        }
    }

    public final void notifyLoadFailed(int i) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onLoadFailed(i);
        }
    }

    public final void notifyResult(@Nullable AdPaid adPaid) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onDismiss(adPaid);
        }
    }

    public final void notifyImpression() {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onImpression();
        }
    }

    public final void notifyClicked() {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onAdClicked();
        }
    }

    /**
     * Forwards to onAdShown, so "ready" here means the ad was shown.
     */
    public final void notifyReady() {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onAdShown();
        }
    }

    public final void notifyShowFailed(int i) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onShowFailed(i);
        }
    }

    public final void notifyAdCount(int i) {
        AdPlatformListener adPlatformListener = this.listener;
        if (adPlatformListener != null) {
            adPlatformListener.onAdCount(i);
        }
    }
}
