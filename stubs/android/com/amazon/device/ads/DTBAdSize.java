// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// The slot a bid is asked for.
package com.amazon.device.ads;

public class DTBAdSize {
    public final String slotUuid;

    protected DTBAdSize(String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(slotUuid);
        }
    }
}
