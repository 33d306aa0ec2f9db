/*
 * Handles a DelUserContentEvent by building a fresh list from the adapter's current rows.
 * CommonNewsItem, ElectionDiscussItem and NorPostItem rows whose news id equals event.newsId are
 * dropped, every other row keeps its order, and the result is submitted to the adapter.
 */
package app.ui.base

import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import com.telrenia.android.localnews.model.NewsModel

class DelUserContentEventHandler(
    private val fragment: BaseNewsListFragment,
    private val event: DelUserContentEvent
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
                    // HotCommentNewsItem rows also land here, so they are kept even when their
                    // news id matches.
                    newData.add(model)
                }
            }
        }
        // With a null adapter no list is submitted. An empty current list leads to an empty list
        // being submitted.
        fragment.adapter?.submitList(newData)
    }
}
