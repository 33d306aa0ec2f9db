/*
 * Removes a news item the user marked as not interesting from the headlines feed. It builds a
 * filtered copy of the adapter's current list and submits that copy. Regular, election-discussion
 * and pinned items are matched by newsId.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.model.NewsModel
import app.foryou.HeadlineFragment as HeadlinesFragment

class HeadlinesNoInterestedAction(
    private val headlinesFragment: HeadlinesFragment,
    private val noInterestedEvent: NoInterestedEvent
) {
    fun invoke() {
        val list = ArrayList<NewsModel>()
        val fragment = headlinesFragment
        val event = noInterestedEvent
        val currentList = fragment.adapter.currentList

        // Keep every item except the news the user is not interested in
        currentList.mapIndexed { _, model ->
            if (model is NewsModel.CommonNewsItem) {
                // For example, with newsId 5, [Header, Common(5), NorPost(5), Common(7)] becomes
                // [Header, Common(7)].
                if (event.newsId != model.news.newsId) list.add(model) else Unit
            } else if (model is NewsModel.ElectionDiscussItem) {
                if (event.newsId != model.news.newsId) list.add(model) else Unit
            } else if (model is NewsModel.NorPostItem) {
                if (event.newsId != model.news.newsId) list.add(model) else Unit
            } else {
                // Any other model type is kept whatever the event.
                list.add(model)
            }
        }
        // The filtered copy is submitted as a new list; currentList itself is not modified.
        fragment.adapter.submitList(list)
    }
}
