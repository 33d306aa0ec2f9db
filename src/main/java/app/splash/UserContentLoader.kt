/*
 * Fetches one user post by id, marks it as a post-type news item, logs it as JSON, saves it
 * through the splash activity's repository and passes it to the optional callback. The request is
 * built like the election loader's, with a predicate that matches CancellationException and an
 * error callback that ignores errors.
 */
package app.splash

import android.util.Log
import app.api.ApiHolder
import db.GsonHolder as NewsFormatter
import app.request.ErrorPredicate
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.splash.SplashActivity
import java.util.concurrent.CancellationException

class UserContentLoader(
    private val newsId: Long,
    private val activity: SplashActivity,
    private val callback: ((News) -> Unit)?
) {
    suspend fun run() {
        ApiHolder.collectResult(
            ApiHolder.requestFlow {
                fetchUgcDetail(hashMapOf("news_id" to newsId.toString()))
            },
            ProviderRequest(true, object : ErrorPredicate {
                override fun test(e: Throwable): Boolean = e is CancellationException
            }),
            UserErrorCallback
        ) {
            // Without news in the result, nothing is logged, saved or passed on.
            val news = this.news ?: return@collectResult
            news.objType = ObjTypeEnum.Post.type
            // NewsFormatter serializes the whole news object to JSON for this log line before it
            // is saved.
            Log.e("preShareNews", "服务器返回 : ${NewsFormatter.toJson(news)}")
            activity.repository.saveNews(news)
            callback?.invoke(news)
        }
    }

    object UserErrorCallback : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
        }
    }

}
