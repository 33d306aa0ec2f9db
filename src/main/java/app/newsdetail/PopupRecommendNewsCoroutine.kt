/*
 * Requests a popup recommendation for the given news, sending its id, category and object type
 * together with the repository's last-read list. The response list goes to PopNewsManager with the
 * Detail tag, and any news it picks is posted to the view model's newsUpdate. Errors are passed to
 * ErrorLogger.
 */
package app.newsdetail

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.popup.PopNewsManager
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class PopupRecommendNewsCoroutine(
    private val viewModel: NewsDetailViewModel,
    private val news: News
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val dealIds = viewModel.repository.getReadNewsLast()
        dealIds.toString()
        val api = ApiHolder.api
        val flow = ApiHolder.requestFlow {
            fetchPopupRecommendNews(
                PopRecommendNewsReq(news.newsId, news.categoryId, 0, dealIds, news.objType)
            )
        }
        // Cancellation is not treated as a request error
        val errorConfig = ProviderRequest(true, object : ErrorPredicate {
            override fun test(e: Throwable): Boolean = e is CancellationException
        })
        // postValue lets the result be delivered from whatever thread collects the flow.
        ApiHolder.collectResult(flow, errorConfig, { ErrorLogger(it) }) { response ->
            val recommendNews = PopNewsManager.getPopRecommendNews(response.list as List<News>?, "Detail")
            if (recommendNews != null) viewModel.newsUpdate.postValue(recommendNews)
        }
    }

    /**
     * Only turns the error into a string, and that string is discarded.
     */
    private object ErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(t: Throwable) {
            t.toString()
        }
    }
}
