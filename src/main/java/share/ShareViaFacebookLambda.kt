/*
 * Shows the Facebook SDK share dialog for the given link. ShareIntegrityCallback is registered
 * through ShareInstances.callbackManager to receive the outcome.
 */
package share

import android.net.Uri
import app.share2.ShareInstances
import app.integrity.ShareIntegrityCallback as ShareCallback
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareViaFacebookLambda(private val activity: ShareAppActivity) : (String) -> Unit {
    override fun invoke(shareUrl: String) {
        with(ShareInstances) {
            val shareDialog = ShareDialog(activity)
            shareDialog.registerCallback(callbackManager, ShareCallback)
            val linkContentBuilder = ShareLinkContent.Builder()
            // Uri.parse does not validate the string, so the URL reaches the SDK exactly as given.
            linkContentBuilder.setContentUrl(Uri.parse(shareUrl))
            val linkContent = linkContentBuilder.build()
            // AUTOMATIC lets the SDK choose how to present the dialog, such as the native app or a
            // web form. No toast or failure check is done here.
            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC)
        }
    }
}
