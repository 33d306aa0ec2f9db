/*
 * Opens the Facebook share dialog for one image: the URI becomes a SharePhoto via setImageUrl and
 * is wrapped in SharePhotoContent, and the dialog's outcome is reported to ShareIntegrityCallback
 * through the shared ShareInstances.callbackManager.
 */
package share

import android.net.Uri
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import app.integrity.ShareIntegrityCallback
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.share2.ShareInstances

internal class FacebookPhotoShareAction(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        // Share the image as a single-photo post through the Facebook share dialog.
        val dialog = ShareDialog(activity)
        // Results reach ShareIntegrityCallback only if the activity forwards its activity results
        // to this callbackManager.
        dialog.registerCallback(ShareInstances.callbackManager, ShareIntegrityCallback)
        val photoBuilder = SharePhoto.Builder()
        photoBuilder.setImageUrl(uri)
        val photo = photoBuilder.build()
        val contentBuilder = SharePhotoContent.Builder()
        contentBuilder.addPhoto(photo)
        dialog.show(contentBuilder.build(), ShareDialog.Mode.AUTOMATIC)
    }
}
