/*
 * Drops every common, election-discussion and normal-post row whose news id matches a
 * deleted-content event, then submits the rebuilt list to the adapter. Rows of any other kind are
 * kept untouched.
 */
package app.search

import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import com.telrenia.android.localnews.model.NewsModel

internal fun SearchContentFragment.delUserContentUpdate(event: DelUserContentEvent) {
    // A fresh list is built instead of editing currentList, so the adapter can diff the new list
    // against the one it holds.
    val newList = buildList {
        // With no adapter or list, newList stays empty and the submit below has nothing to reach.
        adapter?.currentList?.let { list ->
            list.forEach { model ->
                when (model) {
                    is NewsModel.CommonNewsItem -> {
                        // Example: rows with ids 1, 2, 3 and an event id of 2 leave rows 1 and 3.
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
                        // Other row kinds are not checked against the event id at all.
                        add(model)
                    }
                }
            }
        }
    }
    adapter?.submitList(newList)
}
