// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// Closing the placeholder earns the reward first.
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {
    public void show() {
        showFullScreen();
    }

    @Override
    void beforeClose(AdInteractionListener listener) {
        if (listener instanceof RewardAdInteractionListener) {
            ((RewardAdInteractionListener) listener).onAdRewarded();
        }
    }
}
