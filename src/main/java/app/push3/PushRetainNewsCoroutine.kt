/*
 * Waits three seconds and clears isPushPending. Then, only while the app is in the background, it
 * re-pushes the news stored under ActivityTracker.lastPushTime with pushRetainNews and clears that
 * stored value.
 */
package app.push3

import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import kotlinx.coroutines.delay
import push.PushDataSource

internal suspend fun PushNotifyTask.pushRetainNewsCoroutine() {
    delay(3000)
    isPushPending = false
    // An early return here leaves lastPushTime set.
    if (NewsApplication.isInForeground) return

    val dataSource = PushDataSource.instance
    val lastPushTime = ActivityTracker.lastPushTime
    // Null and -1 both mean nothing is stored, so no lookup runs.
    val news = if (lastPushTime != null && lastPushTime != -1L) {
        dataSource.newsRepository.getNewsByNewsId(lastPushTime)
    } else {
        null
    }
    news?.let { pushRetainNews(news) }
    ActivityTracker.lastPushTime = null
}
