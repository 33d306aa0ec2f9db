// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// A bid request answers on the main thread: a bid at price point stubs.ads.amazon.price (default
// "1.2"), or NO_FILL when stubs.ads.amazon.noFill is "true".
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize size;

    public void setSizes(DTBAdSize... sizes) {
        this.size = sizes.length > 0 ? sizes[0] : null;
    }

    public void loadAd(DTBAdCallback callback) {
        final String slot = size == null ? null : size.slotUuid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.getBoolean("stubs.ads.amazon.noFill") || slot == null) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
            } else {
                callback.onSuccess(new DTBAdResponse(slot, System.getProperty("stubs.ads.amazon.price", "1.2")));
            }
        });
    }
}
