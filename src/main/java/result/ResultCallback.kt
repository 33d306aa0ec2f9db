package result

import android.app.Activity
import android.app.ActivityManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the system auto-start settings screen opened from a guide: on return the settings
 * process is killed, as the Huawei guide does; a failure there is printed and ignored.
 */
class ResultCallback(private val activity: Activity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val manager = activity.getSystemService("activity") as ActivityManager
        try {
            manager.killBackgroundProcesses("com.android.settings")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
