package app.callback

import androidx.activity.result.ActivityResultCallback
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity

/**
 * Result of the location permission request: a grant runs the granted-permission steps (event,
 * log, city lookup); a refusal only redraws the location row.
 */
class LocationPermissionResultCallback(private val activity: PermissionManagerActivity) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) {
            activity.refreshPermissionStates()
        } else {
            activity.refreshLocationState()
        }
    }
}
