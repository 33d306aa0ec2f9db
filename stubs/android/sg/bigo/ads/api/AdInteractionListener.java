// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// What an ad tells about its life on screen.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
