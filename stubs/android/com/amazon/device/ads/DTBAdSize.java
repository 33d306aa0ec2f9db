// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// The slot a bid is asked for, with the banner size in dp (0 x 0 for an interstitial).
package com.amazon.device.ads;

public class DTBAdSize {
    public final String slotUuid;
    public final int width;
    public final int height;

    protected DTBAdSize(String slotUuid) {
        this(0, 0, slotUuid);
    }

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(slotUuid);
        }
    }
}
