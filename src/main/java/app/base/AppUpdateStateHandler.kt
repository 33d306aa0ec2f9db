package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.ui.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo as a_2
import com.google.android.play.core.appupdate.AppUpdateManager as b_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppUpdateStateHandler(
    private val activity: MainActivity,
    private val skipFlag: Ref.BooleanRef,
    private val appUpdateManager: b_2,
    private val appUpdateType: Int
) : (a_2) -> Unit {
    override fun invoke(appUpdateInfo: a_2) {
        // A destroyed activity returns before the skip flag is set.
        if (activity.isDestroyed) return
        // Set for every update state, including ones with no matching branch below.
        skipFlag.element = true
        when (appUpdateInfo.updateAvailability()) {
            // update available
            2 -> {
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
