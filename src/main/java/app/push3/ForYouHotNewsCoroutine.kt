/*
 * Waits one second, then requests recommended hot news through ApiHolder and hands a successful
 * result to the push task for display.
 */
package app.push3

import codec.ErrorMapper
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.telrenia.android.localnews.model.News
import app.api.ApiHolder
import app.request.ProviderRequest
import kotlinx.coroutines.delay
import push.ForyouPopupNewsCoroutine
import push.NewsErrorHandler
import push.PopRecommendRequestBlock
import push.ResultCallback

class ForYouHotNewsCoroutine(private val task: PushNotifyTask) {
    suspend fun pushForyouHotNews() {
        delay(1000)
        //请求推荐热点新闻，成功后交给task推送
        val repository = task.pushRepository
        // The same callback goes to the error handler and to ForyouPopupNewsCoroutine, which also
        // gets the repository. onSuccess forwards the news to task.pushRetainNews.
        val callback = NewsPushCallbackImpl(task)
        val caller = ApiHolder
        caller.collectResult(
            caller.requestFlow { PopRecommendRequestBlock(it) },
            ProviderRequest(true, ErrorMapper()),
            NewsErrorHandler(callback),
            { ForyouPopupNewsCoroutine(it, repository, callback) }
        )
    }

    class NewsPushCallbackImpl(private val task: PushNotifyTask) : ResultCallback<News> {
        override fun onSuccess(news: News) {
            task.pushRetainNews(news)
        }

        /**
         * Failure is ignored: nothing is pushed and nothing is retried here.
         */
        override fun onFailure() {
        }
    }
}
