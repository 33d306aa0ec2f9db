/*
 * Checks whether a news item is in the user's favorites of the given type: CheckFavorRequest runs
 * through RemoteDataSource, and a successful response goes to CheckFavorResultCoroutine.
 */
package app.newsdetail

import app.api.ApiHolder as RemoteDataSource
import kotlinx.coroutines.CoroutineScope

class CheckFavorCoroutine(
    private val newsId: Long?,
    val favorType: Int,
    private val viewModel: NewsDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val apiService = RemoteDataSource
        val flow = apiService.requestFlow { CheckFavorRequest(newsId, favorType)(it) }
        apiService.collectResult(flow, onSuccess = { CheckFavorResultCoroutine(viewModel)(it) })
    }
}
