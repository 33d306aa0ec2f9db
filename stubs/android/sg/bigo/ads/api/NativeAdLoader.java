// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class NativeAdLoader extends StandInLoader<NativeAd> {
    NativeAdLoader(AdLoadListener<NativeAd> listener) {
        super(listener);
    }

    public void loadAd(NativeAdRequest request) {
        answer(request, r -> new NativeAd());
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
