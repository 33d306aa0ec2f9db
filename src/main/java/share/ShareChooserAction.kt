/*
 * Sends a news title and link as plain text straight to one installed app, without a chooser.
 * invoke builds a SEND intent and asks the package manager which activities can handle it. It
 * targets the first one ShareHelper allows for ITEM_NEXT_DOOR, or else the first from the
 * com.nextdoor package. If neither exists or any step throws, a toast asks the user to install the
 * app.
 */
package share

import android.content.Intent
import android.content.pm.PackageManager
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.share2.ShareHelper
import app.share2.ShareItem
import app.util3.showToastRes

class ShareChooserAction(
    private val activity: ShareAppActivity,
    private val news: News,
) : Function1<String, Unit> {
    override fun invoke(shareUrl: String) {
        val context = activity
        val title = news.title
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(
                R.string.App_Share_ShareText,
                context.getString(R.string.App_Name_Real),
                title
            ) + "\n" + shareUrl
        )
        var shareSuccess = true
        try {
            val queryIntentActivities = context
                .packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            val nextDoorAvailableFirst =
                queryIntentActivities.firstOrNull { activityInfo ->
                    ShareHelper.isAllowedForItem(
                        activityInfo,
                        ShareItem.ITEM_NEXT_DOOR
                    )
                }
            if (nextDoorAvailableFirst != null) {
                val activityInfo = nextDoorAvailableFirst.activityInfo
                // An explicit class name sends the intent straight to that activity.
                intent.setClassName(activityInfo.packageName, activityInfo.name)
            } else {
                // Fall back to any activity of the Nextdoor package
                val nextDoorAvailable = queryIntentActivities.firstOrNull { activityInfo ->
                    activityInfo.activityInfo.packageName == "com.nextdoor"
                }
                if (nextDoorAvailable != null) {
                    val activityInfo = nextDoorAvailable.activityInfo
                    intent.setClassName(activityInfo.packageName, activityInfo.name)
                } else {
                    shareSuccess = false
                }
            }
            // Started only when a target was found; a launch error is caught below.
            if (shareSuccess) {
                context.startActivity(intent)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            shareSuccess = false
        }
        if (!shareSuccess) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
