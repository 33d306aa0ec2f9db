package share

import android.net.Uri
import app.share2.ShareInstances
import callback.ShareCallback
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareViaFacebookLambda(private val activity: ShareAppActivity) : (String) -> Unit {
    /**
     * Unlike the other share actions, this one never shows a failure toast.
     */
    override fun invoke(shareUrl: String) {
        with(ShareInstances) {
            val shareDialog = i9.d_2(activity, i9.d_2.i)
            shareDialog.c(shareUtils, ShareCallback())
            val linkContentBuilder = h9.f_2.a_2()
            // Uri.parse accepts any string without checking it, so shareUrl passes through as
            // given.
            linkContentBuilder.a = Uri.parse(shareUrl)
            val linkContent = h9.f_2(linkContentBuilder)
            shareDialog.e(linkContent, com.facebook.internal.l_2.e)
        }
    }
}
