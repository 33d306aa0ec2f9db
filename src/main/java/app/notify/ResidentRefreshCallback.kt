package app.notify

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationManagerCompat
import app.push.notify.NotificationHelper
import app.push.notify.PushIntentFactory
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import push.ResultCallback

/**
 * Result of a resident-bar refresh in the news style: the picked news replaces the resident
 * notification (id 10001), with its cover; tapping it opens the news (from 2, the notification
 * bar) and its refresh action asks for the next one. Without a news the plain resident
 * notification comes back when a bar click had shown the refreshing state. Either way the
 * receiver may refresh again.
 */
class ResidentRefreshCallback(
    private val receiver: ResidentRefreshReceiver,
    private val context: Context,
    private val from: Int?,
    private val intent: Intent?
) : ResultCallback<News> {

    override fun onSuccess(result: News) {
        NotificationHelper.loadThumbnail(result) { bitmap ->
            show(build(result, bitmap))
            receiver.refreshing = false
        }
    }

    override fun onFailure() {
        if (from == 1) {
            show(NotificationHelper.buildRefreshNotification(context))
        }
        receiver.refreshing = false
    }

    private fun build(news: News, cover: Bitmap?): Notification =
        NotificationHelper.residentBuilder(context)
            .setContentTitle(news.title)
            .setContentText(news.content)
            .setLargeIcon(cover)
            .setContentIntent(PushIntentFactory.createPendingIntent(context, 10001, 30001, 1, news))
            .addAction(0, context.getString(R.string.notify_resident_refresh), PushIntentFactory.createPushActionBroadcast(context))
            .setSilent(intent?.getBooleanExtra("INTENT_KEY_IS_MUTE", true) ?: true)
            .build()

    private fun show(notification: Notification) {
        try {
            NotificationManagerCompat.from(context).notify(10001, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
