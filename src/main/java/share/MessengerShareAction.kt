/*
 * Shares a news item to Messenger as an image with text, restricting the intent to the first
 * installed handler whose package name contains com.facebook.orca; with no such handler nothing
 * launches and the App_Share_install toast shows.
 */
package share

import android.content.Intent
import android.net.Uri
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

internal class MessengerShareAction(
    private val activity: ShareAppActivity,
    private val news: News,
    private val imageUri: Uri
) : (String) -> Unit {


    override fun invoke(shareUrl: String) {
        val context = activity
        val title = news.title
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_TITLE, title)
        // The body is App_Share_ShareText formatted with App_Name_Real and the title, then a
        // newline, then shareUrl on its own line.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(
                R.string.App_Share_ShareText,
                context.getString(R.string.App_Name_Real),
                title
            ) + "\n" + shareUrl
        )
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // Grants the receiving app read access to imageUri for this launch.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Only share when Messenger is installed.
        val resolveInfo = context.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName.contains("com.facebook.orca") }
        var success = false
        if (resolveInfo != null) {
            // This is set after the query, so the search covers every handler; the chooser then
            // lists only that package's activities.
            intent.setPackage(resolveInfo.activityInfo.packageName)
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(
                        R.string.App_Share,
                        context.getString(R.string.App_Name)
                    )
                )
            )
            success = true
        }
        if (!success) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
