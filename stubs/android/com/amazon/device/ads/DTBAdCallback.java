// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// The answer to a bid request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
