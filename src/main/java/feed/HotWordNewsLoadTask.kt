package feed

import app.api.ApiHolder
import app.home.NewsViewModel
import app.request.ErrorPredicate
import app.request.ProviderRequest as ErrorConfig
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Loads the hot-word recommendation for the news opened through a deep link and posts the first
 * item to deepLinkRecommendNews.
 */
class HotWordNewsLoadTask(
    private val viewModel: NewsViewModel,
    private val newsId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiHolder.requestFlow {
            this.fetchPopupRecommendNews(PopRecommendNewsReq(newsId, null, 2))
        }
        ApiHolder.collectResult(result,
            ErrorConfig(true, ErrorPredicate { it is CancellationException }),
            {
                it.toString()
            }) {
            val news = it.list?.firstOrNull()
            if (news != null) {
                viewModel.deepLinkRecommendNews.postValue(news)
            }
        }
    }
}
