package feed

import app.api.ApiHolder
import app.home.NewsViewModel
import app.request.ErrorPredicate
import app.request.ProviderRequest as ErrorConfig
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Loads the news tab's popup recommendation for one category and posts the first item to
 * newsRefresh.
 */
class CategoryNewsLoadTask(
    private val categoryId: Int,
    private val viewModel: NewsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiHolder.requestFlow {
            this.fetchPopupRecommendNews(PopRecommendNewsReq(null, categoryId, 1))
        }
        ApiHolder.collectResult(result,
            ErrorConfig(true, ErrorPredicate { it is CancellationException }),
            {
                it.toString()
            }) {
            // Nothing is posted when the page comes back empty.
            val news = it.list?.firstOrNull()
            if (news != null) {
                viewModel.newsRefresh.postValue(news)
            }
        }
    }
}
