/*
 * Applies a like/share event to the rows of a headlines fragment's list adapter, and is run as a
 * suspend function taking a CoroutineScope. invoke walks the adapter's current list by position
 * and matches four item types by news id. For each match it writes the event's values onto that
 * item's news object, passes both to EventUtils.markNewsRead and asks the adapter to rebind that
 * position. The loop never stops at a match, so every item sharing the id is updated. All state
 * comes from the owner and event given to the constructor.
 */
package app.foryou

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel.CommonNewsItem
import com.telrenia.android.localnews.model.NewsModel.ElectionDiscussItem
import com.telrenia.android.localnews.model.NewsModel.HotCommentNewsItem
import com.telrenia.android.localnews.model.NewsModel.NorPostItem
import app.ui.base.EventUtils
import kotlinx.coroutines.CoroutineScope
import app.foryou.HeadlineFragment as HeadlinesFragment

// Copies the like/share state of an event onto the matching items of the headlines list and refreshes those rows.
class LikeShareUpdateContinuation(private val owner: HeadlinesFragment, private val likeShareEvent: LikeShareEvent) :
    suspend (CoroutineScope) -> Unit {

    /**
     * Positions come from the counter i, which advances once per item of any type, so the index
     * given to notifyItemChanged is the item's place in currentList.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val currentList = owner.adapter.currentList
        val list = ArrayList<Unit>(currentList.size)
        var i = 0
        for (item in currentList) {
            val i1 = i + 1
            // i can only be negative if the counter has wrapped past Int.MAX_VALUE, and then the
            // walk ends with ArithmeticException.
            if (i < 0) {
                throw ArithmeticException("Index overflow")
            }

            var j: Long
            if (item is CommonNewsItem) {
                val j2 = likeShareEvent.news.newsId
                val commonNewsItem = item as CommonNewsItem
                if (j2 == commonNewsItem.news.newsId) {
                    // Fields are set on the item's existing news object, so the list itself is not
                    // replaced and only notifyItemChanged makes the row redraw.
                    commonNewsItem.news.likeCount = likeShareEvent.news.likeCount
                    commonNewsItem.news.shareCount = likeShareEvent.news.shareCount
                    commonNewsItem.news.isLiked = likeShareEvent.news.isLiked
                    EventUtils.markNewsRead(likeShareEvent, commonNewsItem.news)
                    val j2x = owner.adapter
                    val i2 = i
                    // Passing a payload means the adapter gets "like_share" in the payload list
                    // when it binds this position.
                    j2x.notifyItemChanged(i2, "like_share")
                }
            } else if (item is ElectionDiscussItem) {
                j = likeShareEvent.news.newsId
                val electionDiscussItem = item as ElectionDiscussItem
                if (j == electionDiscussItem.news.newsId) {
                    // Election discussion items take electionContentJson and electionContent
                    // instead of like and share counts, while all four types get isLiked.
                    electionDiscussItem.news.electionContentJson = likeShareEvent.news.electionContentJson
                    electionDiscussItem.news.electionContent = likeShareEvent.news.electionContent
                    electionDiscussItem.news.isLiked = likeShareEvent.news.isLiked
                    EventUtils.markNewsRead(likeShareEvent, electionDiscussItem.news)
                    owner.adapter.notifyItemChanged(i, "like_share")
                }
            } else if (item is NorPostItem) {
                j = likeShareEvent.news.newsId
                val norPostItem = item as NorPostItem
                if (j == norPostItem.news.newsId) {
                    // Posts likewise take userContentJson and userContent rather than counts.
                    norPostItem.news.userContentJson = likeShareEvent.news.userContentJson
                    norPostItem.news.userContent = likeShareEvent.news.userContent
                    norPostItem.news.isLiked = likeShareEvent.news.isLiked
                    EventUtils.markNewsRead(likeShareEvent, norPostItem.news)
                    owner.adapter.notifyItemChanged(i, "like_share")
                }
            } else if (item is HotCommentNewsItem) {
                j = likeShareEvent.news.newsId
                val hotCommentNewsItem = item as HotCommentNewsItem
                if (j == hotCommentNewsItem.news.newsId) {
                    // Hot comment items are updated with the same three fields as CommonNewsItem.
                    hotCommentNewsItem.news.likeCount = likeShareEvent.news.likeCount
                    hotCommentNewsItem.news.shareCount = likeShareEvent.news.shareCount
                    hotCommentNewsItem.news.isLiked = likeShareEvent.news.isLiked
                    EventUtils.markNewsRead(likeShareEvent, hotCommentNewsItem.news)
                    owner.adapter.notifyItemChanged(i, "like_share")
                }
            }

            list.add(Unit)
            // Items of any other type are left unchanged but still advance the index.
            i = i1
        }
    }
}
