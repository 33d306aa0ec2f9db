// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// Closing the placeholder skips the splash first.
package sg.bigo.ads.api;

public class SplashAd extends Ad {
    public void show() {
        showFullScreen();
    }

    @Override
    void beforeClose(AdInteractionListener listener) {
        if (listener instanceof SplashAdInteractionListener) {
            ((SplashAdInteractionListener) listener).onAdSkipped();
        }
    }
}
