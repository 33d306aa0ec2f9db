/*
 * Requests popup-recommended news of one type, stores each returned item, then reloads hot-word
 * news through the view model. On failure the same reload runs through HotWordCompletion on the IO
 * dispatcher, so both paths end in loadBackHotWordNews.
 */
package app.home

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.util3.CoroutineErrorHandler
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class HotWordRequest(
    private val newsType: Int,
    private val viewModel: NewsViewModel,
    private val refresh: Boolean
) {

    suspend fun invokeSuspend() {
        val requester = ApiHolder
        requester.collectResult(requester.requestFlow {
            fetchPopupRecommendNews(PopRecommendNewsReq(0L, 0, newsType, null))
        }, ProviderRequest(true, CancellationRetryPredicate()), {
            it.toString()
            viewModel.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
                HotWordCompletion(refresh, viewModel).invokeSuspend()
            }
        }, { response ->
            response.list?.let { list ->
                list.size
                // Null entries are skipped; a null list skips storage but still reaches the reload
                // below.
                for (news in list.filterNotNull()) {
                    news.type = "pop_recommend"
                    // Each item is tagged pop_recommend, takes its mediaId as newsType, is saved,
                    // then read back by id to show its popup info.
                    news.newsType = news.mediaId.toString()
                    viewModel.repository.updateNews(news)
                    viewModel.repository.fetchNewsById(news.newsId)?.showPopNewsInfo()
                }
            }
            if (!refresh) {
                viewModel.fetchNonDeepLinkHotWordNews()
            }
            viewModel.loadBackHotWordNews()
        })
    }

    /**
     * Matches only CancellationException, which kotlinx coroutine cancellation also uses on the
     * JVM.
     */
    private class CancellationRetryPredicate : ErrorPredicate {
        override fun test(e: Throwable): Boolean {
            return e is CancellationException
        }
    }
}
