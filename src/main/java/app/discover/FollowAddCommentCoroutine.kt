/*
 * When a comment is added, walks the follow feed adapter's current list and, for each common news
 * item whose news id equals the event's id, raises its comment count by one and rebinds that row
 * with an "add_comment" payload.
 */
package app.discover

import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.model.NewsModel
import app.discover.FollowNewsFragment as FollowFragment

class FollowAddCommentCoroutine(private val fragment: FollowFragment, private val event: AddCommentEvent) {

    fun run() {
        fragment.adapter.currentList.mapIndexed { index, item ->
            when (item) {
                is NewsModel.CommonNewsItem -> {
                    if (item.news.newsId == event.commentInfo.newId) {
                        item.news.commentCountAdd(1)
                        fragment.adapter.notifyItemChanged(index, "add_comment")
                    }
                }
                else -> {
                }
            }
        }
    }
}
