/*
 * Resolves the database row id of a shared news item and records it on the splash intent. save
 * looks up news.newsId in the repository on the IO dispatcher. That lookup yields the row's id, or
 * 0L when the row is missing or the query throws. Then, on the caller's context, it writes the
 * source code, the shared id and that row id as intent extras, but only if the activity is still
 * alive.
 */
package app.splash

import android.content.Intent
import android.util.Log
import db.GsonHolder as NewsFormatter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.splash.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShareNewsSaver(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val newsId: Long,
    private val news: News,
) {
    suspend fun save() {
        val newsAutoId = withContext(Dispatchers.IO) {
            try {
                val newsCache = activity.repository
                    .getNewsByNewsId(news.newsId)
                Log.e("preShareNews", "数据库查询 : ${NewsFormatter.toJson(newsCache)}")
                // For example, a missing row gives news_auto_id 0 alongside the real news_id.
                newsCache?.id ?: 0L
            } catch (e: Throwable) {
                e.printStackTrace()
                0L
            }
        }
        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                intent.putExtra("intent_param_from", 100019)
                intent.putExtra("news_id", newsId)
                intent.putExtra("news_auto_id", newsAutoId)
                Log.e("preShareNews", "保存新闻到mmkv : $newsId | $newsAutoId")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
