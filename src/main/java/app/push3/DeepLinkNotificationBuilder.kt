/*
 * Builds and posts a custom-layout deep-link news notification once the news image has loaded: the
 * class is a (Bitmap?) -> Unit callback, so whatever loads the bitmap calls invoke with the
 * result. Nothing is posted unless the news has an original image URL and the bitmap is non-null.
 * Line breaks are stripped from the text, then the same title, content and image are bound into up
 * to four RemoteViews, and the Android version decides which pair goes into the builder. After
 * posting under the fixed id 40001 it logs a push show behavior and a newsletter show event.
 */
package app.push3

import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import app.util3.DeviceUtils
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.event.NewsletterEvent
import java.util.regex.Pattern

class DeepLinkNotificationBuilder (val news : News):(Bitmap?) -> Unit{
    override fun invoke(img: Bitmap?) {
        // An empty orgImgUrl discards any bitmap passed in, which skips the whole notification
        // below.
        val imgTemp = if(news.orgImgUrl.isEmpty()){
            null
        }else{
            img
        }
        if (imgTemp != null) {
            val context = NewsApplication.INSTANCE.applicationContext
            //去掉换行符，去掉后为空则保留原内容
            var content = news.content
            // Removes every line break, so "Hello\nWorld" becomes "HelloWorld". If nothing
            // matches, replaced stays empty and the original text is kept. If the text was only
            // line breaks, such as "\n", the empty result is rejected and "\n" is kept. A null
            // content becomes an empty string.
            if (content != null) {
                val replaceAll =
                    Pattern.compile("\r\n|\r|\n|\n\r").matcher(content)
                var replaced = ""
                if (replaceAll.find()) {
                    replaced = replaceAll.replaceAll("")
                }
                if (replaced.isNotEmpty()) {
                    content = replaced
                }
            } else {
                content = ""
            }
            // Collapsed layout used below Android 12. Android 10 and up get the 200 layout unless
            // DeviceUtils.isXiaomi() is true; all other cases get the 64 layout.
            val individualBigHeadNotification =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && !DeviceUtils.isXiaomi()
                ) {
                    R.layout.layout_normal_notification_deeplink_200
                } else {
                    R.layout.layout_normal_notification_a_64
                }
            // Expanded view used below Android 12; it always uses the 200 layout, whatever was
            // chosen above.
            val rvNormal152 = RemoteViews(
                context.packageName,
                R.layout.layout_normal_notification_deeplink_200
            )
            rvNormal152.setTextViewText(R.id.tv_title, news.title)
            rvNormal152.setTextViewText(R.id.tv_content, content)
            rvNormal152.setImageViewBitmap(R.id.iv_news, imgTemp)
            NotificationHelper.setMediaTypeIcon(rvNormal152, news)
            var rvNormal152Android12: RemoteViews? = null
            // Android 12 and up get their own expanded layout. Below that this stays null and is
            // never passed to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rvNormal152Android12 = RemoteViews(
                    context.packageName,
                    R.layout.layout_normal_notification_12_big
                )
                rvNormal152Android12.setTextViewText(R.id.tv_title, news.title)
                rvNormal152Android12.setTextViewText(R.id.tv_content, content)
                rvNormal152Android12.setImageViewBitmap(R.id.iv_news, imgTemp)
                NotificationHelper.setMediaTypeIcon(rvNormal152Android12, news)
            }
            val rv = RemoteViews(context.packageName, individualBigHeadNotification)
            rv.setTextViewText(R.id.tv_title, news.title)
            rv.setTextViewText(R.id.tv_content, content)
            rv.setImageViewBitmap(R.id.iv_news, imgTemp)
            NotificationHelper.setMediaTypeIcon(rv, news)
            var rv12: RemoteViews? = null
            // Compact Android 12 view for both the heads-up and the collapsed state; it gets
            // title, image and media icon but no content text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rv12 = RemoteViews(
                    context.packageName,
                    R.layout.layout_normal_notification_a_48
                )
                rv12.setTextViewText(R.id.tv_title, news.title)
                rv12.setImageViewBitmap(R.id.iv_news, imgTemp)
                NotificationHelper.setMediaTypeIcon(rv12, news)
            }
            //适配下暗黑模式
            if (ThemeHelper.isDarkMode()) {
                rv.setTextColor(
                    R.id.tv_title,
                    ThemeHelper.getColors(context).titleColor
                )
                rv.setTextColor(
                    R.id.tv_content,
                    ThemeHelper.getColors(context).contentColor
                )
            }
            val builder = NotificationCompat.Builder(
                context,
                "deep_link_news_push"
            )
            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.color = context.getColor(R.color.c5)

            builder.setShowWhen(false) //隐藏时间戳
            // A group key built from the current time puts each post in its own group, so it is
            // not bundled with earlier pushes.
            builder.setGroup("push_" + System.currentTimeMillis())

            // rv12 is set whenever the version is S or higher, so this branches by version alone.
            // Android 12 and up use rv12 collapsed and heads-up, with rvNormal152Android12
            // expanded; older versions use rv and rvNormal152.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && rv12 != null) {
                builder.setCustomHeadsUpContentView(rv12)
                builder.setCustomContentView(rv12)
                builder.setCustomBigContentView(rvNormal152Android12)
            } else {
                builder.setCustomContentView(rv)
                builder.setCustomBigContentView(rvNormal152)
            }
            builder.setContentTitle(news.title)
            builder.setContentText(news.title)
            // Tapping fires the PendingIntent that PushIntentFactory builds for this news;
            // dismissal fires the factory's broadcast intent.
            builder.setContentIntent(
                PushIntentFactory.createPendingIntent(
                    context,
                    40001,
                    30011,
                    0,
                    news
                )
            )
            builder.setDeleteIntent(PushIntentFactory.createFromBroadcast(context))
            // Ongoing, so the user cannot swipe it away; it stays until it is replaced or
            // cancelled.
            builder.setOngoing(true)
            val notification = builder.build()
            val notificationManager =
                NotificationManagerCompat.from(NewsApplication.INSTANCE)
            // Cancelling id 40001 first removes any earlier deep-link notification, so the new one
            // is posted fresh rather than updated in place, and only one exists at a time.
            notificationManager.cancel(40001)
            notificationManager.notify(40001, notification)
            //deep link push
            UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", "DeepLink")
            NewsletterEvent.onShowEvent(news.newsId, news.resId, "normal_push2")
        }
    }
}
