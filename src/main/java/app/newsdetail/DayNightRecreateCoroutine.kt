/*
 * After a 600 ms delay, recreates the given detail activity on the main thread, but only while the
 * tracked current activity is another, non-detail screen.
 */
package app.newsdetail

import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DayNightRecreateCoroutine(
    private val activity: NewsDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(600)
        withContext(Dispatchers.Main) {
            val currentActivity = ActivityTracker.currentActivity
            // A null current activity, or any detail activity in front, skips the recreate.
            if (currentActivity != null && currentActivity !is NewsDetailActivity) {
                activity.recreate()
            }
        }
    }
}
