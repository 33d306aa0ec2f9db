package feed

import app.api.ApiHolder
import app.home.NewsViewModel
import app.request.ErrorPredicate
import app.request.ProviderRequest as ErrorConfig
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Loads the home popup recommendation for the given guide type (1, or 2 once the hot-word guide
 * was shown) and posts the first item to newsRefresh. Until the hot-word guide has been shown,
 * its news is requested too.
 */
class NewsPopupLoadTask(
    private val homeGuide: Int,
    private val viewModel: NewsViewModel,
    private val hotWordShown: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!hotWordShown) {
            viewModel.fetchNonDeepLinkHotWordNews()
        }
        val result = ApiHolder.requestFlow {
            this.fetchPopupRecommendNews(PopRecommendNewsReq(null, null, homeGuide))
        }
        ApiHolder.collectResult(result,
            ErrorConfig(true, ErrorPredicate { it is CancellationException }),
            {
                it.toString()
            }) {
            val news = it.list?.firstOrNull()
            if (news != null) {
                viewModel.newsRefresh.postValue(news)
            }
        }
    }
}
