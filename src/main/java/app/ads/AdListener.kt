package app.ads

import android.view.View

/**
 * Events of one ad as it is shown: impression, reward, click, close, error, and its view once ready.
 */
interface AdListener {
    fun onAdImpression()

    fun onAdRewarded()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdError()

    fun onAdViewReady(adView: View?)
}
