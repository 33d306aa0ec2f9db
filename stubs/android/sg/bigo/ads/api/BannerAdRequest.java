// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class BannerAdRequest extends AdRequest {
    final AdSize adSize;

    BannerAdRequest(String slotId, AdSize adSize) {
        super(slotId);
        this.adSize = adSize;
    }

    public static class Builder {
        private String slotId;
        private AdSize adSize = AdSize.BANNER;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... adSizes) {
            if (adSizes.length > 0) {
                this.adSize = adSizes[0];
            }
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(slotId, adSize);
        }
    }
}
