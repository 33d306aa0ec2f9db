package camera

import androidx.activity.result.ActivityResultCallback
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

/**
 * Result of the camera launcher: a taken photo is copied out and returned with the selection.
 */
class CameraResultCallback(private val activity: SelectPicActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result) {
            activity.takePicture()
        } else {
            // No photo was taken, so none is returned.
            activity.cameraUri = null
        }
    }
}
