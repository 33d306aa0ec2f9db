/*
 * Removes the news the user marked as not interesting from the adapter list, checking three item
 * kinds by news id.
 */
package app.discover

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel

class NoInterestUpdate(private val fragment: FollowNewsFragment, private val event: NoInterestedEvent) {
    operator fun invoke() {
        // 删除
        val currentList = ArrayList<NewsModel>()
        // CommonNewsItem, NorPostItem and ElectionDiscussItem are dropped when their news.newsId
        // equals event.newsId, and every other item kind is always kept. For example, [A(id 7),
        // B(id 9)] with id 7 becomes [B].
        fragment.adapter.currentList.mapIndexed { _, it ->
            when (it) {
                is NewsModel.CommonNewsItem -> {
                    if (event.newsId != it.news.newsId) currentList.add(it) else Unit
                }
                is NewsModel.NorPostItem -> {
                    if (event.newsId != it.news.newsId) currentList.add(it) else Unit
                }
                is NewsModel.ElectionDiscussItem -> {
                    if (event.newsId != it.news.newsId) currentList.add(it) else Unit
                }
                else -> {
                    currentList.add(it)
                }
            }
        }
        fragment.adapter.submitList(currentList)
    }
}
