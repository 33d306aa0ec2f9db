/*
 * When a comment is deleted, walks the follow feed adapter's current list and, for each common
 * news item matching the event's news id, lowers its comment count by one and rebinds that row
 * with a "del_comment" payload.
 */
package app.discover

import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.discover.FollowNewsFragment as FollowFragment

class FollowDelCommentCoroutine(private val fragment: FollowFragment, private val event: DelCommentEvent) {

    fun run() {
        fragment.adapter.currentList.mapIndexed { index, item ->
            when (item) {
                is NewsModel.CommonNewsItem -> {
                    if (item.news.newsId == event.newsId) {
                        item.news.commentCountAdd(-1)
                        fragment.adapter.notifyItemChanged(index, "del_comment")
                    }
                }
                else -> {
                }
            }
        }
    }
}
