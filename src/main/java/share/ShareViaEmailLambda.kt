/*
 * Opens an email app with the news link in the body and the title as the subject. It shows the
 * App_Share_install toast when no app can take the intent or starting it throws.
 */
package share

import android.content.Intent
import android.net.Uri
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareViaEmailLambda(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {
    override fun invoke(shareUrl: String) {
        val shared =
            activity.run {

                try {
                    val intent =
                        Intent(Intent.ACTION_SENDTO).apply {
                            // ACTION_SENDTO with a bare mailto: Uri limits the match to apps that
                            // handle email addresses, so general share targets are not offered.
                            data = Uri.parse("mailto:")
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            putExtra(
                                Intent.EXTRA_TEXT,
                                getString(
                                    R.string.App_Share_ShareText,
                                    getString(R.string.App_Name_Real),
                                    news.title
                                ) + "\n" + shareUrl
                            )
                            // The title is wrapped in 【 】 brackets; for example, a title Rain
                            // gives the subject 【Rain】.
                            putExtra(Intent.EXTRA_SUBJECT, "【${news.title}】")
                        }
                    // resolveActivity returns null when no installed app matches the intent, so
                    // startActivity is called only when a handler was found.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                        true
                    } else {
                        false
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            }
        if (!shared) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
