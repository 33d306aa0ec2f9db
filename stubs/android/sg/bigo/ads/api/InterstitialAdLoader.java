// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class InterstitialAdLoader extends StandInLoader<InterstitialAd> {
    InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener);
    }

    public void loadAd(InterstitialAdRequest request) {
        answer(request, r -> new InterstitialAd());
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
