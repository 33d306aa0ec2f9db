package app.callback

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity

/** Back from the system notification settings: the notification row shows the new state. */
class NotificationSettingsResultCallback(private val activity: PermissionManagerActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.refreshNotificationState()
    }
}
