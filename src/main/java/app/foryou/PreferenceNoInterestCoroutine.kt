/*
 * Removes the not-interested story from NewsListFragment2's list. It builds a new list from the
 * adapter's current list, leaves out the CommonNewsItem, ElectionDiscussItem and NorPostItem
 * entries whose newsId matches, and submits that list.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.NewsListFragment2

suspend fun NewsListFragment2.PreferenceNoInterestCoroutine(event: NoInterestedEvent) {
    adapter?.submitList(ArrayList<NewsModel>().also { list ->
        adapter?.currentList?.forEach {
            list.add(when (it) {
                is NewsModel.CommonNewsItem -> {
                    // The labelled return skips this entry and the loop goes on. Every entry with
                    // a matching id is dropped.
                    if (event.newsId == it.news.newsId) return@forEach
                    else it
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.newsId == it.news.newsId) return@forEach
                    else it
                }
                is NewsModel.NorPostItem -> {
                    if (event.newsId == it.news.newsId) return@forEach
                    else it
                }
                else -> {
                    // Entries of other types are always kept, even if they show the same story.
                    it
                }
            })
        }
    })
}
