package app.newsdetail

import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.CoroutineScope

/** Loads the news to continue reading with, leaving out excluded news, and posts them. */
class ContinueReadNewsTask(
    private val parameter: ContinueNewsParameter,
    private val news: News,
    private val viewModel: NewsDetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * shownNewsIds is cleared, then refilled with exactly the ids that get posted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (parameter.isFromPush) {
            viewModel.getForyouTopMediaList()
        }

        viewModel.shownNewsIds.clear()

        // A non-zero fromNewsId adds a second batch from getContinueNewsByParameter after the
        // first; both batches drop excluded ids.
        if (parameter.fromNewsId != 0L) {
            val result = ArrayList<News>()

            val continueNews = viewModel.newsRepository.getContinueNews(news, parameter)
            result.addAll(continueNews.filter { !viewModel.excludedNewsIds.contains(it.newsId) })

            val moreNews = viewModel.newsRepository.getContinueNewsByParameter(parameter)
            result.addAll(moreNews.filter { !viewModel.excludedNewsIds.contains(it.newsId) })

            result.forEach { viewModel.shownNewsIds.add(it.newsId) }
            // postValue lets this run off the main thread.
            viewModel.continueNewsLiveData.postValue(result)
        } else {
            val continueNews = viewModel.newsRepository.getContinueNews(news, parameter)
            val result = ArrayList(continueNews.filter { !viewModel.excludedNewsIds.contains(it.newsId) })

            result.forEach { viewModel.shownNewsIds.add(it.newsId) }
            viewModel.continueNewsLiveData.postValue(result)
        }
    }
}
