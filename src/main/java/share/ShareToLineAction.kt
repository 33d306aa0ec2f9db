/*
 * Sends a news title and link as plain text straight to one fixed share activity of another app.
 * Any error while starting it is caught and reported with the install toast.
 */
package share

import android.content.Intent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

class ShareToLineAction(
    private val activity: ShareAppActivity,
    private val news: News,
) : Function1<String, Unit> {
    override fun invoke(shareUrl: String) {
        val context = activity
        val title = news.title
        var shareSuccess = true
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // Package and activity are fixed, so no package query is done; if that activity is not
            // installed, startActivity throws ActivityNotFoundException and the catch below shows
            // the toast.
            intent.setClassName(
                "jp.naver.line.android",
                "com.linecorp.line.share.common.view.FullPickerLaunchActivity"
            )
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(
                    R.string.App_Share_ShareText,
                    context.getString(R.string.App_Name_Real),
                    title
                ) + "\n" + shareUrl
            )
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            shareSuccess = false
        }
        if (!shareSuccess) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
