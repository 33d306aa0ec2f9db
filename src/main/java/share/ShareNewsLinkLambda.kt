/*
 * Opens the Facebook SDK share dialog for a news link and routes its outcome through the shared
 * callbackManager to ShareIntegrityCallback. The link content holds the URL itself, plus a hashtag
 * built from the app name, the news title and the URL.
 */
package share

import android.net.Uri
import app.integrity.ShareIntegrityCallback
import app.share2.ShareInstances
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareNewsLinkLambda(
    private val activity: ShareAppActivity,
    private val news: News
) : Function1<String, Unit> {

    override fun invoke(url: String) {
        val shareDialog = ShareDialog(activity)
        // Registering before show lets the dialog's result reach ShareIntegrityCallback through
        // ShareInstances.callbackManager.
        shareDialog.registerCallback(ShareInstances.callbackManager, ShareIntegrityCallback)
        // The share text travels as the hashtag of the link content
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(url))
            .setShareHashtag(
                ShareHashtag.Builder()
                    .setHashtag(
                        activity.getString(
                            R.string.App_Share_ShareText,
                            activity.getString(R.string.App_Name_Real),
                            news.title
                        ) + "\n" + url
                    )
                    .build()
            )
            .build()
        // In AUTOMATIC mode the SDK chooses which form of share dialog to present.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
    }
}
