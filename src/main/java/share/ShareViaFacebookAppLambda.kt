/*
 * Sends the news link as plain text straight to the Facebook app's share handler by naming its
 * package and class. It shows the App_Share_install toast when that launch throws.
 */
package share

import android.content.Intent
import app.share2.ShareInstances
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareViaFacebookAppLambda(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {
    override fun invoke(shareUrl: String) {
        with(ShareInstances) {
            // 分享到facebook客户端应用
            val isShareSuccess = activity.run {
                try {
                    val intentSend = Intent(Intent.ACTION_SEND)
                    intentSend.type = "text/plain"
                    // The body is the same as in the other text shares: the formatted share line,
                    // a newline, then the URL.
                    intentSend.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(
                            R.string.App_Share_ShareText,
                            getString(R.string.App_Name_Real),
                            news.title
                        ) + "\n" + shareUrl
                    )
                    // An explicit component skips the chooser. If that package or class is not
                    // installed, startActivity throws ActivityNotFoundException, which the catch
                    // below turns into false.
                    intentSend.setClassName(
                        "com.facebook.katana",
                        "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
                    )
                    startActivity(intentSend)
                    true
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            }

            if (!isShareSuccess) {
                showToastRes(R.string.App_Share_install)
            }
        }
    }
}
