/*
 * Handles a Play in-app update check result for the activity. If an update is available, it starts
 * the update flow coroutine. If an update is already in progress, it shows the install prompt
 * dialog. A destroyed activity is skipped.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.ui.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppUpdateStateHandler(
    private val activity: MainActivity,
    private val skipFlag: Ref.BooleanRef,
    private val appUpdateManager: AppUpdateManager,
    private val appUpdateType: Int
) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        if (activity.isDestroyed) return
        // This flag is set before the branch, even when no update is offered. updateCheckCoroutine
        // reads it after its 500 ms delay and then skips its own version dialogs.
        skipFlag.element = true
        when (appUpdateInfo.updateAvailability()) {
            // update available
            2 -> {
                // The coroutine is launched on IO, and inAppUpdateCoroutine switches to Main
                // itself before starting the flow.
                activity.lifecycleScope.launch(Dispatchers.IO, block = {
                    inAppUpdateCoroutine(
                        appUpdateManager, appUpdateInfo, activity, appUpdateType
                    )
                })
            }

            // developer-triggered update in progress
            3 -> {
                activity.showInstallPushDialog()
            }
        }
    }
}
