package un;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Hands an interstitial to the host activity that shows it (an Intent can't carry it).
 */
public final class InterstitialHolder {
    public static volatile InterstitialAd _interstitialAd;

    private InterstitialHolder() {
    }
}
