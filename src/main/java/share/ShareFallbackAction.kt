/*
 * Shares a news title and link through ShareHelper.shareToTelegram with no image Uri. It shows the
 * install toast when that helper returns false.
 */
package share

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.share2.ShareHelper
import app.util3.showToastRes

class ShareFallbackAction(
    private val activity: ShareAppActivity,
    private val news: News,
) : Function1<String, Unit> {
    override fun invoke(shareUrl: String) {
        if (!ShareHelper.shareToTelegram(
                context = activity,
                newsTitle = news.title,
                newsUrl = shareUrl,
                uri = null
            )
        ) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
