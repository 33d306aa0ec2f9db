/*
 * Waits three seconds, then starts the Play in-app update flow on the main thread for the given
 * update info and update type, with asset pack deletion allowed.
 */
package app.base

import android.content.IntentSender
import com.telrenia.android.localnews.ui.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun inAppUpdateCoroutine(
    appUpdateManager: AppUpdateManager,
    appUpdateInfo: AppUpdateInfo,
    activity: MainActivity,
    appUpdateType: Int
) {

    Thread.currentThread().name

    delay(3000)
    // startUpdateFlowForResult launches its UI from the activity, so it runs on Main. Its outcome
    // comes back to the activity's activity result under request code 1000086.
    withContext(Dispatchers.Main) {
        try {
            // Required-property check of the update options: bit 1 = appUpdateType, bit 2 = allowAssetPackDeletion
            val setProperties = (1 or 2) or 2
            if (setProperties != 3) {
                val builder = StringBuilder()
                if ((setProperties and 1) == 0) {
                    builder.append(" appUpdateType")
                }
                if ((setProperties and 2) == 0) {
                    builder.append(" allowAssetPackDeletion")
                }
                throw IllegalStateException("Missing required properties:" + builder.toString())
            }
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo, activity,
                AppUpdateOptions.newBuilder(appUpdateType).setAllowAssetPackDeletion(true).build(), 1000086
            )
        } catch (e: IntentSender.SendIntentException) {
            // Only SendIntentException is caught and printed; any other exception propagates to
            // the coroutine that launched this.
            e.printStackTrace()
        }
    }
}
