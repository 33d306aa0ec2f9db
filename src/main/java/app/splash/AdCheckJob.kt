/*
 * Polls ad readiness every 200 ms and publishes the elapsed wait and a readiness flag to the
 * splash view model. Once the wait passes adWaitExtra, it shows a loading bar and moves it
 * forward. The elapsed count lives in a shared IntRef, so the code that passed it in can read how
 * long the wait has lasted.
 */
package app.splash

import android.view.View
import com.telrenia.android.localnews.ui.splash.BaseSplashActivity
import ads2.AdManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdCheckJob(private val elapsed: Ref.IntRef, private val activity: BaseSplashActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        // Polls the ad state every 200 ms until the job is cancelled
        while (true) {
            // Elapsed time is counted in 200 ms steps, not read from a clock, so the first pass
            // after the initial delay reads 200.
            elapsed.element += 200
            val appOpenReady = AdManager.isAppOpenAReady
            val interstitialReady = AdManager.isInterstitialDReady
            val appOpenLoaded = AdManager.appOpenA.isLoadComplete()
            val interstitialLoaded = AdManager.interstitialD.isLoadComplete()
            // Ads count as ready if either flag is set, or if both loaders report that loading is
            // complete.
            val interstitial = appOpenReady || interstitialReady || (appOpenLoaded && interstitialLoaded)
            activity.viewModel.temperature.postValue(elapsed.element)
            activity.viewModel.hasAlert.postValue(interstitial)
            // The bar only moves outside the location-permission state and after the extra wait.
            if (!activity.isRequestLocationPermission && elapsed.element >= activity.adWaitExtra) {
                // Checking for INVISIBLE means the views are shown only once; a bar set to GONE
                // stays hidden.
                if (activity.binding.loadBar.visibility == View.INVISIBLE) {
                    activity.binding.loadBar.visibility = View.VISIBLE
                    activity.binding.tvLoading.visibility = View.VISIBLE
                }
                val base = (elapsed.element - activity.adWaitExtra)
                // Percent of adLoadTimeout spent past adWaitExtra, for example adWaitExtra 1000,
                // adLoadTimeout 3000 and elapsed 2500 give 1500 / 3000 × 100 = 50.
                val progress = (base / (activity.adLoadTimeout.toFloat()) * 100).toInt()
                activity.binding.loadBar.setProgress(progress)
            }
            delay(200)
        }
    }
}
