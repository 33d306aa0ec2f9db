/*
 * Shares a news image, with share text and URL, to Instagram through an ACTION_SEND intent. It
 * queries the activities that handle the intent and picks the first one whose package name
 * contains the Instagram package. It then pins the intent to that package and opens a chooser. If
 * nothing matches or any step throws, an install-prompt toast is shown instead.
 */
package share

import android.content.Intent
import android.net.Uri
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareImageLambda(
    private val activity: ShareAppActivity,
    private val news: News,
    private val imageUri: Uri
) : Function1<String, Unit> {

    override fun invoke(url: String) {
        // This starts as true but is recomputed from the match, and the catch forces it to false
        // so the toast still appears after errors.
        var installedApp = true
        try {
            var matchedPackage: String? = null
            //Instagram包名
            val pkgName = "com.instagram.android"
            val context = activity
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // The text is the formatted share line, then a newline, then the URL passed to invoke.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(
                    R.string.App_Share_ShareText,
                    context.getString(R.string.App_Name_Real),
                    news.title
                ) + "\n" + url
            )
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                imageUri
            )
            val packageManager = context.packageManager
            val resInfo = packageManager.queryIntentActivities(shareIntent, 0)
            if (!resInfo.isNullOrEmpty()) {
                for (packageInfo in resInfo) {
                    val info = packageInfo.activityInfo
                    // Using contains rather than equals also matches package names that only
                    // include this name.
                    if (info.packageName.contains(pkgName)) {
                        matchedPackage = info.packageName
                        break
                    }
                }
            }
            installedApp = matchedPackage != null
            if (installedApp) {
                // Pinning the package limits the chooser to that package's share targets.
                shareIntent.setPackage(matchedPackage)
                context.startActivity(
                    Intent.createChooser(
                        shareIntent, context.getString(
                            R.string.App_Share,
                            context.getString(R.string.App_Name)
                        )
                    )
                )
            }
        } catch (e: Throwable) {
            installedApp = false
            e.printStackTrace()
        }

        if (!installedApp) {
            showToastRes(R.string.App_Share_install)
        }

    }
}
