/*
 * Shows a normal news notification as a (Bitmap?) -> Unit callback, with forceShow fixed to false
 * and the caller's channel passed to NotificationHelper. When
 * PushNotifyTask.isAppInForeground(task) is true, it stores the show time and posts the
 * notification. It logs "News_coustom", sends newsletter and custom push show events and preloads
 * ads. Otherwise the news is marked unshown.
 */
package app.push3

import android.graphics.Bitmap
import app.ads3.AdHelper
import app.push.notify.NotificationHelper
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.event.CoustomNewsPushEvent
import com.telrenia.android.localnews.network.event.NewsletterEvent
import com.tencent.mmkv.MMKV

/**
 * 正常push
 */
class NormalNewsPushWithChannel(private val task: PushNotifyTask,
                                private val news: News,
                                private val channel : Int):(Bitmap?) -> Unit{
    override fun invoke(img: Bitmap?) {
        if (PushNotifyTask.isAppInForeground(task)) {
            Thread.currentThread().name
            try {
                // The time is stored under "last_normal_push_show_time" before showing, and any
                // storage exception is caught so the notification is still posted.
                MMKV.defaultMMKV().encode(
                    "last_normal_push_show_time",
                    System.currentTimeMillis()
                )
            } catch (e: Exception) {
                e.toString()
            }
            val applicationContext = NewsApplication.INSTANCE.applicationContext
            NotificationHelper.showNewsNotification(
                applicationContext,
                news,
                img,
                false,
                channel
            )
            UpEventUtils.logSubBehavior("Sum_Push_Show", "Function", "News_coustom")
            NewsletterEvent.onShowEvent(
                news.newsId,
                news.resId,
                "normal_push2"
            )
            CoustomNewsPushEvent.onPushEvent("show", news.newsId.toString())
            AdHelper.preloadMetaAds()
        } else {
            // When the foreground check fails nothing is shown, and the repository records the
            // news as unshown.
            task.pushRepository.markNewsPushUnShow(news)
        }
    }
}
