/*
 * Callback contract through which an ad reports its lifecycle, from loading and display through
 * revenue data and errors to dismissal and closing.
 */
package app.ads2;

import com.jalvator.ads.ad.data.OptAdInfoInner;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdShowed();

    void onAdRevenue(OptAdInfoInner optAdInfoInner);

    void onAdDismissed();

    void onAdCompleted();

    void onAdError(int code, int extra, String message);

    void onAdImpression();

    void onAdPaid(OptAdInfoInner optAdInfoInner);

    void onAdSkipped();

    void close();
}
