/*
 * Hands the share method picked in the dialog to the activity, then dismisses the share-image
 * dialog if one is set.
 */
package share

import app.share2.ShareItem
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareResultLambda(private val activity: ShareAppActivity) :
    (ShareItem) -> Unit {
    override fun invoke(shareItem: ShareItem) {
        activity.apply {
            activity.onShareMethodSelected(shareItem)
            shareImageFragment?.dismiss()
        }
    }
}
