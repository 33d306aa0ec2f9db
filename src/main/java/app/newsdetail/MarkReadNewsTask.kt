/*
 * Marks the article as read in the repository, then records the current time as its read time.
 */
package app.newsdetail

import com.telrenia.android.localnews.model.News

class MarkReadNewsTask(
    private val viewModel: NewsDetailViewModel,
    private val news: News
) {
    suspend fun run() {
        viewModel.repository.markReadNews(news.newsId)
        viewModel.repository.updateReadTime(news.newsId, System.currentTimeMillis())
    }
}
