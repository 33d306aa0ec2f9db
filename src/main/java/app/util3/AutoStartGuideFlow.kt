/*
 * Suspends 200 ms without blocking, then switches to the main thread to start
 * OtherAutoStartGuideActivity for the given package, passing whatever PermissionHelper.lastStatus
 * holds at that moment; it must run inside a coroutine.
 */
package app.util3

import androidx.fragment.app.FragmentActivity
import com.telrenia.android.localnews.ui.settings.guide.autostart.OtherAutoStartGuideActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object AutoStartGuideFlow {

    suspend fun openAutoStartSettingsAndGuide(activity: FragmentActivity, appPackage: String) {
        delay(200)
        withContext(Dispatchers.Main) {
            OtherAutoStartGuideActivity.start(
                activity,
                appPackage,
                PermissionHelper.lastStatus
            )
        }
    }
}
