/*
 * Shows a normal news notification as a (Bitmap?) -> Unit callback, invoked with the loaded image
 * or null. When PushNotifyTask.isAppInForeground(task) is true, it records the show time, posts
 * through NotificationHelper and logs the show under "News_coustom". It then sends newsletter and
 * custom push show events and preloads ads. Otherwise the news is marked unshown in the
 * repository.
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
 * pushnews
 */
class NormalNewsPushNotifier (private val task: PushNotifyTask,
                              private val news: News,
                              private val forceShow: Boolean):(Bitmap?) -> Unit{
    override fun invoke(img: Bitmap?) {
        if (PushNotifyTask.isAppInForeground(task)) {
            Thread.currentThread().name
            try {
                // The time is stored before the notification call, and any storage exception is
                // caught so the notification still goes out.
                MMKV.defaultMMKV().encode(
                    "last_normal_push_show_time",
                    System.currentTimeMillis()
                )
            } catch (e: Exception) {
                e.toString()
            }
            val applicationContext = NewsApplication.INSTANCE.applicationContext
            // Passes the caller's forceShow flag through, with -1 as the channel.
            NotificationHelper.showNewsNotification(
                applicationContext,
                news,
                img,
                forceShow,
                -1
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
