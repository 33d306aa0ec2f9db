/*
 * Builds the continue-reading list for a news detail page from the view model's repository, drops
 * news whose id is in filteredNewsIds, records the kept ids and posts the list to
 * continueNewsList; a push-opened page reloads the media list first.
 */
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
     * readNewsIds is cleared, then refilled with exactly the ids that get posted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (parameter.isFromPush) {
            viewModel.loadMediaList()
        }

        viewModel.readNewsIds.clear()

        // A non-zero fromNewsId adds a second repository batch after the local-first one; the two
        // batches are filtered separately and concatenated without removing ids they share.
        if (parameter.fromNewsId != 0L) {
            val result = ArrayList<News>()

            val continueNews = viewModel.repository.getContinueReadNewsLocalFirst(news, parameter)
            result.addAll(continueNews.filter { !viewModel.filteredNewsIds.contains(it.newsId) })

            val moreNews = viewModel.repository.getContinueReadNewsDetailSecond(parameter)
            result.addAll(moreNews.filter { !viewModel.filteredNewsIds.contains(it.newsId) })

            result.forEach { viewModel.readNewsIds.add(it.newsId) }
            viewModel.continueNewsList.postValue(result)
        } else {
            // With a fromNewsId of zero only the local-first batch is used.
            val continueNews = viewModel.repository.getContinueReadNewsLocalFirst(news, parameter)
            val result = ArrayList(continueNews.filter { !viewModel.filteredNewsIds.contains(it.newsId) })

            result.forEach { viewModel.readNewsIds.add(it.newsId) }
            viewModel.continueNewsList.postValue(result)
        }
    }
}
