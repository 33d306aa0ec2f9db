package adplace

import ads2.AdManager
import app.ads3.AdHelper

/**
 * The splash's open-screen ad place: loads the splash open ad and interstitial, and says whether
 * ads are off for this user or the place may not show one now.
 */
object AdController {
    /** Starts loading the splash ads for [place], unless ads are off for this user. */
    fun loadAd(place: String) {
        if (isAdDisabled()) return
        AdManager.preloadAds()
    }

    /** No ads for a VIP user or on a locked device. */
    fun isAdDisabled(): Boolean = AdHelper.shouldSkipAds()

    /** True when [place] may not show an ad now (SDK not initialised, no network); logged either way. */
    fun isPlaceLimited(place: String): Boolean = AdHelper.shouldSkipOpenScreen(place)
}
