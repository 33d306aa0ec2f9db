/*
 * Builds a new list from the ForYou adapter's current list, leaving out common,
 * election-discussion and post items whose news id equals the event's. It then submits that list
 * so the adapter removes those rows.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

// Removes the news marked as not interesting from the list.
internal fun ForYouFragment.onReceive(event: NoInterestedEvent): suspend CoroutineScope.() -> Unit = {
    val items = ArrayList<NewsModel>()
    adapter?.apply {
        // If currentList is null, items stays empty and the empty list is still submitted.
        currentList?.forEachIndexed { _, model ->
            if (model is NewsModel.CommonNewsItem) {
                if (event.newsId != model.news.newsId) {
                    items.add(model)
                }
            } else if (model is NewsModel.ElectionDiscussItem) {
                if (event.newsId != model.news.newsId) {
                    items.add(model)
                }
            } else if (model is NewsModel.NorPostItem) {
                if (event.newsId != model.news.newsId) {
                    items.add(model)
                }
            } else {
                // Items of any other type are kept whatever their news id, so hot-comment items
                // for the same news stay in the list.
                items.add(model)
            }
        }
    }
    adapter?.submitList(items)
}
