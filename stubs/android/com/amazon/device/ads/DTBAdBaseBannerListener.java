// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// What a banner view tells about its load and life on screen.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBaseBannerListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onAdLeftApplication(View view);

    void onImpressionFired(View view);

    void onAdClicked(View view);
}
