/*
 * Takes the saved image Uri, closes any pending dialog, and passes a ShareImageLambda for that
 * image to activity.launchShare under the "Instagram" label.
 */
package share

import android.net.Uri
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareToInstagramLambda(private val activity: ShareAppActivity,
                             private val news: News
) : Function1<Uri, Unit> {

    override fun invoke(uri: Uri) {
        if (activity.dialogHelper.isShowing()) {
            activity.dialogHelper.dismiss()
        }
        activity.launchShare("Instagram",
                ShareImageLambda(activity,news, uri)
        )
    }
}
