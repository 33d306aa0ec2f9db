// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
package com.amazon.device.ads;

public final class SDKUtilities {
    private SDKUtilities() {
    }

    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }
}
