/*
 * Same steps as AutoStartGuideFlow: a 200 ms suspending delay, then on the main dispatcher the
 * guide activity starts with the package and PermissionHelper.lastStatus, read after the delay
 * rather than at call time.
 */
package app.util3

import androidx.fragment.app.FragmentActivity
import com.telrenia.android.localnews.ui.settings.guide.autostart.OtherAutoStartGuideActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object AutoStartGuideFlowB {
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
