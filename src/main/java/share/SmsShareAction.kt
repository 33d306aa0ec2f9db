/*
 * Shares the news title and URL as plain text and prefers a known messaging app. The text goes
 * into both EXTRA_TEXT and the sms_body extra, installed default-category handlers are queried,
 * and the first one from the listed messaging packages becomes the explicit target. Without a
 * match the intent stays implicit and Android resolves it. Only a thrown error triggers the
 * App_Share_install toast.
 */
package share

import android.content.Intent
import android.content.pm.PackageManager
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

internal class SmsShareAction(
    private val activity: ShareAppActivity,
    private val news: News
) : (String) -> Unit {

    override fun invoke(shareUrl: String) {
        val context = activity
        val title = news.title
        var success = false
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(
                        R.string.App_Share_ShareText,
                        context.getString(R.string.App_Name_Real),
                        title
                    ) + "\n" + shareUrl
                )
                // The same text goes under the sms_body key, which some SMS apps read instead of
                // EXTRA_TEXT.
                putExtra("sms_body", "${context.getString(
                    R.string.App_Share_ShareText,
                    context.getString(R.string.App_Name_Real),
                    title
                )}\n${shareUrl}")
            }
            val packageNames = arrayOf(
                "com.samsung.android.messaging",
                "com.android.mms",
                "com.google.android.apps.messaging",
                "com.oneplus.mms",
                "com.samsung.android.withtalk"
            )
            val resolveInfos =
                context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            // Target the first installed activity that belongs to a known messaging app.
            outer@ for (info in resolveInfos) {
                // The outer loop walks the query results, so the query's order, not the order of
                // packageNames, decides which match wins; package names must match exactly.
                for (packageName in packageNames) {
                    if (info.activityInfo.packageName == packageName) {
                        intent.setClassName(
                            info.activityInfo.packageName,
                            info.activityInfo.name
                        )
                        break@outer
                    }
                }
            }
            // This is reached with or without an explicit target, so success is set whenever
            // launching does not throw.
            context.startActivity(intent)
            success = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (!success) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
