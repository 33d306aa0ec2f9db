/*
 * Reacts to a news item being loaded for a detail fragment. A missing item, or one with id 0,
 * triggers a full fetch by the fragment's newsId. Otherwise the fragment stores the item, marks it
 * read, refreshes its content, and reports the open on background IO coroutines.
 */
package app.newsdetail

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines.exceptionHandler
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsLoadedHandler(private val viewModel: BaseNewsDetailFragment<*>) :
    (Any?) -> Unit {
    override fun invoke(news: Any?) {
        news as News?
        viewModel.apply {
            if (news == null || news.id == 0L) {
                // Nothing is fetched when the fragment's newsId is also 0.
                if (newsId != 0L) this.viewModel.fetchFullNews(newsId, true)
            } else {
                this.news = news
                val newsViewModel = this.viewModel
                newsViewModel.viewModelScope.launch(
                    Dispatchers.IO + exceptionHandler,
                    block = { MarkReadNewsTask(newsViewModel, news).run() }
                )
                if (binding != null && eventFrom != null) {
                    news.isVideoNews
                }
                news.mediaName
                refreshContent()
                val sourceViewModel = this.viewModel
                // eventFrom is copied before the launch, so the background task reports the value
                // it has at this moment.
                val newsFrom = eventFrom
                sourceViewModel.viewModelScope.launch(
                    Dispatchers.IO + exceptionHandler,
                    block = { SubmitNewsOpenTask(news, sourceViewModel, newsFrom).submit() }
                )
            }
        }
    }
}
