/*
 * Removes every common, election-discussion and normal-post row whose news id matches a
 * not-interested event, and submits the remaining rows as a new list to the adapter. Rows of other
 * kinds always survive.
 */
package app.search

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel

internal fun SearchContentFragment.noInterestedUpdate(event: NoInterestedEvent) {
    // Building a new list keeps the adapter's current list intact, so the submitted list can be
    // diffed against it.
    val newList = buildList<NewsModel> {
        adapter?.currentList?.let { list ->
            list.forEach { model ->
                when (model) {
                    is NewsModel.CommonNewsItem -> {
                        // Example: event id 7 against rows 5, 7, 9 keeps rows 5 and 9.
                        if (event.newsId != model.news.newsId) {
                            add(model)
                        }
                    }
                    is NewsModel.ElectionDiscussItem -> {
                        if (event.newsId != model.news.newsId) {
                            add(model)
                        }
                    }
                    is NewsModel.NorPostItem -> {
                        if (event.newsId != model.news.newsId) {
                            add(model)
                        }
                    }
                    else -> {
                        add(model)
                    }
                }
            }
        }
    }
    // When there is no adapter, nothing is submitted and the empty list is discarded.
    adapter?.submitList(newList)
}
