/*
 * Passes the news title, share URL and image Uri to ShareHelper.shareToTwitter together with the
 * activity. It shows the App_Share_install toast when that call returns false.
 */
package share

import android.net.Uri
import app.share2.ShareHelper
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareUrlWithSdkAltLambda(
    private val activity: ShareAppActivity,
    private val news: News,
    private val uri: Uri
) : (String) -> Unit {
    override fun invoke(shareUrl: String) {
        val shared =
            ShareHelper.shareToTwitter(
                activity,
                news.title,
                shareUrl,
                uri,
                )
        // The Boolean result is the only failure signal handled here.
        if (!shared) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
