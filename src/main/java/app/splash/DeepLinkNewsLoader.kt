/*
 * Prepares the splash intent for a deep-linked news item. load first looks the news up in the
 * activity's repository on the IO dispatcher. It stores the result in MMKV under "deep_link_news"
 * as Gson JSON, or removes that key when nothing is found. Back on the caller's context, it then
 * adds the deep-link fields to the intent. Failures in the lookup phase are caught, so the intent
 * extras are still written even if the query throws.
 */
package app.splash

import android.content.Intent
import android.util.Log
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeepLinkNewsLoader(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val deepLinkValue: String,
    private val norEventFrom: String,
    private val email: String,
    private val emailId: String,
    private val newsId: String,
    private val news: News,
) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            try {
                val newsWithFull = activity.repository
                    .getNewsByNewsId(news.newsId)
                try {
                    val mmkv = MMKV.defaultMMKV()
                    // A null lookup clears the key, so no earlier stored item stays behind.
                    if (newsWithFull == null) {
                        mmkv.remove("deep_link_news")
                    } else {
                        val json = GsonHolder.get().toJson(newsWithFull)
                        try {
                            MMKV.defaultMMKV().encode("deep_link_news", json)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        try {
            // Extras are added only while the splash activity is still alive.
            if (!activity.isFinishing && !activity.isDestroyed) {
                intent.putExtra("intent_param_from", 13)
                intent.putExtra("deep_link_value", deepLinkValue)
                intent.putExtra("nor_event_from_str", norEventFrom)
                intent.putExtra("email", email)
                intent.putExtra("email_id", emailId)
                // This extra uses the constructor's newsId string, while the lookup above used
                // news.newsId.
                intent.putExtra("news_id", newsId)
                Log.e("preLoadDeepLinkNews", "保存新闻到mmkv")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
