/*
 * Receives a saved image file and its Uri and records both on the activity. It then fills the open
 * share-image dialog with them, or, when no such dialog is showing, passes the Uri to
 * pendingCallback.
 */
package share

import android.net.Uri
import android.util.Log
import app.dialog.setShareImageCoroutine
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ImageSavedLambda(private val activity: ShareAppActivity) : (File, Uri) -> Unit {
    override fun invoke(imageFile: File, uri: Uri) {
        activity.apply {
            this.imageFile = imageFile
            this.pendingUri = uri
            Log.e("ShareImage", "ShareImage shareImageUri=$pendingUri")
            // If the fragment or its dialog is null, this check is false and the else branch runs.
            if (shareImageFragment?.dialog?.isShowing == true) {
                shareImageFragment?.let {
                    // The check is repeated on the fragment captured by let, because
                    // shareImageFragment is a mutable activity property.
                    if (it.dialog?.isShowing == true) {
                        MainScope().launch {
                            setShareImageCoroutine(
                                it,
                                imageFile,
                                uri
                            )
                        }
                    }
                }
            } else {
                pendingCallback?.invoke(uri)
            }
        }
    }
}
