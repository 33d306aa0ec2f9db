/*
 * Takes a share URL and builds a text/plain ACTION_SEND whose text is the formatted share line
 * with the app name and news title, then a newline and the URL. If a Reddit activity resolves the
 * intent, it starts a chooser limited to that package. In every other case, an install toast is
 * shown instead.
 */
package com.telrenia.android.localnews.ui.share

import android.content.Context
import android.content.Intent
import com.telrenia.android.localnews.kr.R
import app.util3.showToastRes

class ShareTextIntentLauncher(
    private val activity: ShareAppActivity,
    private val uiBean: ShareAppViewModel.ShareUiBean
) : (String) -> Unit {

    override fun invoke(url: String) {
        val context: Context = activity
        val title = uiBean.news.title
        val shareResult = try {
            val targetedShareIntent = Intent(Intent.ACTION_SEND)
            targetedShareIntent.type = "text/plain"
            targetedShareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.App_Share_ShareText, context.getString(R.string.App_Name_Real), title) + "\n" + url
            )
            targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Only share when the Reddit app can handle the intent
            val redditInfo = context.packageManager.queryIntentActivities(targetedShareIntent, 0)
                .firstOrNull { it.activityInfo.packageName.contains("com.reddit.frontpage") }
            // The match is a substring test on the package name, and the first resolved activity
            // that contains it is used. setPackage then narrows the chooser to that one app.
            if (redditInfo != null) {
                targetedShareIntent.setPackage(redditInfo.activityInfo.packageName)
                context.startActivity(
                    Intent.createChooser(
                        targetedShareIntent,
                        context.getString(R.string.App_Share, context.getString(R.string.App_Name))
                    )
                )
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        if (!shareResult) {
            showToastRes(R.string.App_Share_install)
        }
    }

}
