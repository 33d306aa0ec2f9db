/*
 * Fetches one election item by id, marks it as a discussion-type news item, saves it through the
 * splash activity's repository and hands it to the optional callback. ApiHolder.collectResult
 * receives the request flow, a request option whose predicate matches CancellationException, and
 * an error callback that ignores errors.
 */
package app.splash

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.splash.SplashActivity
import java.util.concurrent.CancellationException

class ElectionContentLoader(
    private val electionId: Long,
    private val activity: SplashActivity,
    private val callback: ((News) -> Unit)?
) {
    suspend fun run() {
        ApiHolder.collectResult(
            ApiHolder.requestFlow {
                // The Long id is sent as a string under the news_id key.
                fetchElectionDetail(hashMapOf("news_id" to electionId.toString()))
            },
            ProviderRequest(true, object : ErrorPredicate {
                override fun test(e: Throwable): Boolean = e is CancellationException
            }),
            ElectionErrorCallback
        ) {
            // A result without news leaves the block early, so nothing is saved and the callback
            // is not called.
            val news = this.news ?: return@collectResult
            news.objType = ObjTypeEnum.Discuss.type
            activity.repository.saveNews(news)
            callback?.invoke(news)
        }
    }

    object ElectionErrorCallback : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
        }
    }
}
