// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class BannerAdLoader extends StandInLoader<BannerAd> {
    BannerAdLoader(AdLoadListener<BannerAd> listener) {
        super(listener);
    }

    public void loadAd(BannerAdRequest request) {
        answer(request, r -> new BannerAd(((BannerAdRequest) r).adSize));
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
