// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public interface AdLoadListener<T extends Ad> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
