/*
 * Opens one news item for the view model. A copy already in the repository is posted at once.
 * Otherwise it shows loading and collects the election detail request, sending results to
 * ElectionDetailLambda and errors to ErrorFallbackHandler, and both of those clear loading.
 */
package app.mycontent

import app.api.ApiHolder
import app.request.ProviderRequest
import kotlinx.coroutines.CoroutineScope

class ElectionFullContentLambda(
    private val viewModel: MyContentLikeViewModel,
    private val newsId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val news = viewModel.repository.fetchNews(newsId)
        if (null == news) {
            viewModel.loadingState.postValue(true)
            ApiHolder.collectResult(
                ApiHolder.requestFlow { ElectionNewsRequestLambda(newsId)(it) },
                ProviderRequest(true, CancellationErrorHandler()),
                { ErrorFallbackHandler(viewModel)(it) }
            ) { ElectionDetailLambda(viewModel)(it) }
        } else {
            viewModel.newsLiveData.postValue(news)
        }
    }

}
