/*
 * Shares a news link as plain text through the system app chooser. It shows the App_Share_install
 * toast if launching throws.
 */
package share

import android.content.Intent
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareUrlViaChooserLambda(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {
    override fun invoke(shareUrl: String) {
        val isShareSuccess = activity.run {
            try {
                val intentSend = Intent(Intent.ACTION_SEND)
                intentSend.type = "text/plain"
                // The text is the formatted share line for the app name and news title, then a
                // newline, then the URL.
                intentSend.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(
                        R.string.App_Share_ShareText,
                        getString(R.string.App_Name_Real),
                        news.title
                    ) + "\n" + shareUrl
                )

                // Wraps the send intent so the user picks the target app from a chooser titled
                // with the App_Share string.
                startActivity(
                    Intent.createChooser(
                        intentSend,
                        getString(R.string.App_Share, getString(R.string.App_Name))
                    )
                )
                true
            } catch (e: Throwable) {
                // Any Throwable, such as there being no activity to handle the intent, becomes
                // false and so leads to the toast.
                e.printStackTrace()
                false
            }
        }
        if (!isShareSuccess) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
