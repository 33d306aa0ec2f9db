/*
 * Callbacks an ad delegate fires over an ad's life: load and show failures, errors, shown,
 * impression, click, revenue and paid events, reward, ad count, size change, dismissal and close.
 */
package ads.platform;

import androidx.annotation.Nullable;

import ads.model.AdPaid;

public interface AdPlatformListener {
    void onAdClicked();

    void onAdClosed();

    void onAdCount(int i);

    void onAdError(int i, int i2, String str);

    void onAdShown();

    void onDismiss(@Nullable AdPaid adPaid);

    void onImpression();

    void onLoadFailed(int i);

    void onPaid(AdPaid adPaid);

    void onReward(int i);

    void onRevenue(double d);

    void onShowError(int i, int i2, String str);

    void onShowFailed(int i);

    void onSizeChanged(int i, int i2);
}
