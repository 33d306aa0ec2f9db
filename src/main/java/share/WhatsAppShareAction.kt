/*
 * Sends the news share text straight to WhatsApp: the intent is pinned to the com.whatsapp package
 * and carries App_Share_ShareText formatted with App_Name_Real and the title, followed by a
 * newline and the URL.
 */
package share

import android.content.Intent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

internal class WhatsAppShareAction(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {


    override fun invoke(shareUrl: String) {
        val context = activity
        val title = news.title
        var success = true
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage("com.whatsapp")
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(
                    R.string.App_Share_ShareText,
                    context.getString(R.string.App_Name_Real),
                    title
                ) + "\n" + shareUrl
            )
            // With the package pinned and WhatsApp absent, no activity matches and the launch
            // throws, so the catch shows the App_Share_install toast.
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            success = false
        }
        if (!success) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
