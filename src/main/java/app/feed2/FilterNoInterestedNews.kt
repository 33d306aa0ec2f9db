/*
 * Removes from the fragment's news list every item whose news id matches the event's news id, for
 * the three item kinds that wrap a news record, and submits the filtered copy back to the adapter.
 * All other item kinds are kept. If the adapter is missing, nothing is submitted.
 */
package app.feed2

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel

class FilterNoInterestedNews(
    private val fragment: LocalNewsFragment,
    private val event: NoInterestedEvent,
) : Runnable {
    override fun run() {
        val list = arrayListOf<NewsModel>()
        fragment.newsAdapter?.currentList?.forEach { model ->
            list.add(
                when (model) {
                    is NewsModel.CommonNewsItem -> if (event.newsId == model.news.newsId) {
                        // This returns from the lambda only, so the item is skipped and the loop
                        // continues.
                        return@forEach
                    } else model

                    is NewsModel.NorPostItem -> if (event.newsId == model.news.newsId) {
                        return@forEach
                    } else model

                    is NewsModel.ElectionDiscussItem -> if (event.newsId == model.news.newsId) {
                        return@forEach
                    } else model

                    else -> model
                }
            )
        }
        // If the adapter exists but its current list is null, an empty list is submitted.
        fragment.newsAdapter?.submitList(list)
    }
}
