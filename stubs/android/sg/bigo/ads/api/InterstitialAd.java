// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
package sg.bigo.ads.api;

public class InterstitialAd extends Ad {
    public void show() {
        showFullScreen();
    }
}
