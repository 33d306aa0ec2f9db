// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class SplashAdLoader extends StandInLoader<SplashAd> {
    SplashAdLoader(AdLoadListener<SplashAd> listener) {
        super(listener);
    }

    public void loadAd(SplashAdRequest request) {
        answer(request, r -> new SplashAd());
    }

    public static class Builder {
        private AdLoadListener<SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
