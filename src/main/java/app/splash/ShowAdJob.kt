/*
 * Fallback that waits 3 seconds and then moves the splash on unless adOpenedFlag shows that an ad
 * has opened.
 */
package app.splash

import com.telrenia.android.localnews.ui.splash.BaseSplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ShowAdJob(private val activity: BaseSplashActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        // Navigation touches the UI, so it switches to the main thread.
        withContext(Dispatchers.Main) {
            if (!activity.adOpenedFlag) {
                activity.proceedToNext()
            }
        }
    }
}
