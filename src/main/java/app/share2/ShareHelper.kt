/*
 * Launches share intents for news links and decides which resolved activities count as a given
 * share target. shareToTwitter and shareToTelegram each build an ACTION_SEND intent carrying text,
 * plus an image stream when a content Uri is given. Each then queries the package manager for
 * matching activities and starts one. Both catch every Throwable and return whether an activity
 * was started.
 */
package app.share2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.telrenia.android.localnews.kr.R
import java.util.Locale

object ShareHelper {

    /**
     * Most targets match by package substring, so any package name containing the given id passes.
     * NEXT_DOOR needs both the exact package and its composer activity class, and items without a
     * case accept every activity.
     */
    fun isAllowedForItem(info: ResolveInfo, shareItem: ShareItem): Boolean {
        return when (shareItem) {
            ShareItem.ITEM_WHATSAPP -> {
                info.activityInfo.packageName.contains("com.whatsapp")
            }
            ShareItem.ITEM_LINE -> {
                info.activityInfo.packageName.contains("jp.naver.line.android")
            }
            ShareItem.ITEM_NEXT_DOOR -> {
                info.activityInfo.packageName == "com.nextdoor" &&
                    info.activityInfo.name == "com.nextdoor.composition.activity.PostComposerActivity"
            }
            ShareItem.ITEM_REDDIT -> {
                info.activityInfo.packageName.contains("com.reddit.frontpage")
            }
            ShareItem.ITEM_TELEGRAM, ShareItem.ITEM_IMAGE_TELEGRAM -> {
                info.activityInfo.packageName.contains("org.telegram.messenger")
            }
            else -> {
                true
            }
        }
    }

    fun shareToTwitter(context: Context, newsTitle: String, newsUrl: String, uri: Uri?): Boolean {
        return try {
            var target = Intent(Intent.ACTION_SEND)
            if (uri == null) {
                target.type = "text/plain"
            } else {
                target.type = "image/*"
                target.putExtra(Intent.EXTRA_STREAM, uri)
            }
            // The title goes in 【】 brackets, followed directly by the url; for example, title News
            // and url u give 【News】u.
            target.putExtra(Intent.EXTRA_TEXT, "【" + newsTitle + "】" + newsUrl)

            // Picks the first resolved activity whose package starts with the Twitter app id and
            // whose class name contains composer in any letter case.
            val composerInfo = context.packageManager.queryIntentActivities(
                target,
                PackageManager.MATCH_DEFAULT_ONLY,
            ).find { resolveInfo ->
                resolveInfo.activityInfo.packageName.startsWith("com.twitter.android") &&
                    resolveInfo.activityInfo.name.lowercase(Locale.getDefault())
                        .contains("composer".lowercase(Locale.getDefault()))
            }

            // The fallback replaces the whole intent, so the image stream and the bracketed text
            // are not carried over. Title and url are percent-encoded, so A&B becomes A%26B.
            if (composerInfo != null) {
                composerInfo.activityInfo.let { info ->
                    // Update intent to include activity/package name
                    target.setClassName(info.packageName, info.name)
                }
            } else {
                // No Twitter composer installed: fall back to the web intent
                target = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        String.format(
                            "https://twitter.com/intent/tweet?text=%s&url=%s",
                            Uri.encode(newsTitle),
                            Uri.encode(newsUrl),
                        ),
                    ),
                )
            }

            // NEW_TASK lets the start succeed when the context is not an Activity.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(target)
            true
        } catch (ex: Throwable) {
            ex.printStackTrace()
            false
        }
    }

    fun shareToTelegram(
        context: Context,
        newsTitle: String,
        newsUrl: String,
        uri: Uri?,
    ): Boolean {
        return try {
            var shared = false
            val target = Intent(Intent.ACTION_SEND)
            if (uri == null) {
                target.type = "text/plain"
            } else {
                target.type = "image/*"
                target.putExtra(Intent.EXTRA_STREAM, uri)
            }
            target.putExtra(Intent.EXTRA_TEXT, buildShareText(context, newsTitle, newsUrl))

            // Asks the system to grant the receiving app read access to the attached Uri.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val resolveInfoList =
                context.packageManager.queryIntentActivities(target, 0)
            val fitList =
                resolveInfoList.find { resolveInfo -> isAllowedForItem(resolveInfo, ShareItem.ITEM_TELEGRAM) }
            // setPackage limits the chooser to the matched package's activities. The method
            // returns true only when a match was found and the chooser started; with no match it
            // returns false and starts nothing.
            if (fitList != null) {
                target.setPackage(fitList.activityInfo.packageName)
                context.startActivity(
                    Intent.createChooser(
                        target,
                        context.getString(
                            R.string.App_Share,
                            context.getString(R.string.App_Name),
                        ),
                    ),
                )
                shared = true
            }
            shared
        } catch (ex: Throwable) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Formats App_Share_ShareText with App_Name_Real and the title, then adds a newline and the
     * url on its own line.
     */
    fun buildShareText(
        context: Context,
        newsTitle: String,
        newsUrl: String,
    ): String {
        return context.getString(
            R.string.App_Share_ShareText,
            context.getString(R.string.App_Name_Real),
            newsTitle,
        ) + "\n" + newsUrl
    }
}
