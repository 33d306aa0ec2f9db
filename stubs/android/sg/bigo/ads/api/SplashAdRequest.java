// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class SplashAdRequest extends AdRequest {
    final String appName;

    SplashAdRequest(String slotId, String appName) {
        super(slotId);
        this.appName = appName;
    }

    public static class Builder {
        private String slotId;
        private String appName;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAppLogo(int appLogo) {
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(slotId, appName);
        }
    }
}
