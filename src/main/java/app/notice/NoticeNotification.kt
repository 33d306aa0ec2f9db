/*
 * Builds and posts a custom-layout notice notification from a title, a content string, extras and
 * an optional image. The image arrives as the argument of invoke, so an instance is used as a
 * bitmap callback. invoke fills a large layout, adds a smaller collapsed layout on Android 12 and
 * later, and recolors text in dark theme. It then builds the notification with NotificationCompat,
 * attaches a tap intent to MainActivity and posts it under id 10003. A failure while building is
 * printed and nothing is posted.
 */
package app.notice

import android.app.Notification
import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util3.ThemeHelper
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity

/**
 * Implementing the function type (Bitmap?) -> Unit lets an instance be passed wherever a
 * Bitmap?-consuming function is expected.
 */
class NoticeNotification(
    private val title: String,
    private val content: String,
    private val exData: Map<String, String>
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        val applicationContext = NewsApplication.INSTANCE.applicationContext
        val title = title
        val content = content
        val exData = exData
        // Any Exception thrown while building makes the notification null, and the posting step
        // below is then skipped.
        val notification: Notification? = try {
            val remoteViews64 = RemoteViews(
                applicationContext.packageName,
                R.layout.layout_notice_notification_64
            )
            remoteViews64.setTextViewText(R.id.tv_title, title)
            remoteViews64.setTextViewText(R.id.tv_content, content)
            // With no bitmap the image view is set to GONE, so the text takes the row instead of
            // leaving an empty image slot.
            if (bitmap != null) {
                remoteViews64.setImageViewBitmap(R.id.iv_news, bitmap)
            } else {
                remoteViews64.setViewVisibility(R.id.iv_news, View.GONE)
            }

            // Stays null below API 31 (S); the builder branch later chooses layouts by this.
            var remoteViews48: RemoteViews? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews48 = RemoteViews(
                    applicationContext.packageName,
                    R.layout.layout_notice_notification_48
                )
                remoteViews48.setTextViewText(R.id.tv_title, title)
                remoteViews48.setTextViewText(R.id.tv_content, content)
                if (bitmap != null) {
                    remoteViews48.setImageViewBitmap(R.id.iv_news, bitmap)
                } else {
                    remoteViews48.setViewVisibility(R.id.iv_news, View.GONE)
                }
            }

            // Only dark theme overrides the text colors; otherwise the colors defined in the
            // layouts are kept.
            if (ThemeHelper.isDarkTheme()) {
                remoteViews64.setTextColor(
                    R.id.tv_title,
                    ThemeHelper.getColors(applicationContext).titleColor
                )
                remoteViews64.setTextColor(
                    R.id.tv_content,
                    ThemeHelper.getColors(applicationContext).contentColor
                )
                remoteViews48?.run {
                    setTextColor(
                        R.id.tv_title,
                        ThemeHelper.getColors(applicationContext).titleColor
                    )
                    setTextColor(
                        R.id.tv_content,
                        ThemeHelper.getColors(applicationContext).contentColor
                    )
                }
            }

            // On Android 8.0 and later the notification is shown only if a channel with this id
            // has been created.
            val nb =
                NotificationCompat.Builder(applicationContext, "notice_notification")
            nb.setSmallIcon(R.drawable.ic_notice)
            nb.setColor(applicationContext.getColor(R.color.c5))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                nb.setShowWhen(false)
                nb.setSubText(null)
                nb.setContentTitle(title)
                nb.setTicker(title)
                // The group name includes the current time, so each posted notice gets its own
                // group instead of being bundled with earlier ones.
                nb.setGroup("push_${System.currentTimeMillis()}")
                nb.setAutoCancel(true)
                // On S and later the smaller layout is the collapsed view and the larger one is
                // the expanded view.
                if (remoteViews48 != null) {
                    nb.setCustomContentView(remoteViews48)
                    nb.setCustomBigContentView(remoteViews64)
                } else {
                    nb.setCustomContentView(remoteViews64)
                    nb.setCustomBigContentView(remoteViews64)
                }
            } else {
                // Below S both the collapsed and expanded views use the same larger layout.
                nb.setShowWhen(false)
                nb.setSubText(null)
                nb.setContentTitle(title)
                nb.setTicker(title)
                nb.setGroup("push_${System.currentTimeMillis()}")
                nb.setAutoCancel(true)
                nb.setCustomContentView(remoteViews64)
                nb.setCustomBigContentView(remoteViews64)
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means a newer notice replaces the extras of
            // the existing PendingIntent. FLAG_IMMUTABLE is added on S and later, where a
            // mutability flag is required. A failure here is printed and leaves pi null.
            val pi = kotlin.runCatching {
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    MainActivity.createExtrasIntent(10003, exData),
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
                )
            }.onFailure { it.printStackTrace() }.getOrNull()

            // A null intent still builds, but tapping the notification then opens nothing.
            nb.setContentIntent(pi)
            nb.build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // The fixed id 10003 makes each new notice replace the previous one; a posting failure is
        // printed and swallowed.
        if (notification != null) {
            try {
                NotificationManagerCompat.from(NewsApplication.INSTANCE.applicationContext)
                    .notify(10003, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
