// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// A bid: the slot it is for, its price point and the bundle the ad is then rendered from.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdResponse {
    final String slotUuid;
    final String pricePoint;

    DTBAdResponse(String slotUuid, String pricePoint) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
    }

    public Bundle getRenderingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("slot", slotUuid);
        bundle.putString("price_point", pricePoint);
        return bundle;
    }
}
