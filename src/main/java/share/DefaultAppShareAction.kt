/*
 * Shares the news title and the given share URL through ShareHelper.shareToTwitter, passing null
 * as its last argument; when that call returns false, the App_Share_install toast is shown
 * instead.
 */
package share

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.share2.ShareHelper
import app.util3.showToastRes

internal class DefaultAppShareAction(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {

    override fun invoke(shareUrl: String) {
        val success = ShareHelper.shareToTwitter(activity, news.title, shareUrl, null)
        if (!success) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
