/*
 * Handles a NoInterestedEvent by copying the adapter's current rows in order into a new list.
 * CommonNewsItem, ElectionDiscussItem and NorPostItem rows whose news id equals event.newsId are
 * left out, and the new list is then submitted.
 */
package app.ui.base

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel

class NoInterestedEventHandler(
    private val fragment: BaseNewsListFragment,
    private val event: NoInterestedEvent
) {
    fun handle() {
        // Rebuild the list without the news item named by the event
        val newData = ArrayList<NewsModel>()
        fragment.adapter?.currentList?.forEach { model ->
            when (model) {
                is NewsModel.CommonNewsItem -> {
                    if (event.newsId != model.news.newsId) {
                        newData.add(model)
                    }
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.newsId != model.news.newsId) {
                        newData.add(model)
                    }
                }
                is NewsModel.NorPostItem -> {
                    if (event.newsId != model.news.newsId) {
                        newData.add(model)
                    }
                }
                else -> {
                    // Any other row kind, HotCommentNewsItem included, is kept whatever its news
                    // id.
                    newData.add(model)
                }
            }
        }
        // Every matching row is removed, so two rows with the same id both vanish. A null adapter
        // means nothing is submitted.
        fragment.adapter?.submitList(newData)
    }
}
