/*
 * Records a like or unlike on a reply comment: it saves the flag locally as 1 or 0, sends it
 * through the helper on the IO dispatcher, then posts a change event.
 */
package app.comment

import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommentLikeUpdateJob(comment: ReplyComment, like: Boolean, likeType: Int) {
    CommentLikeHelper.dao.value.updateCommentLikeStatus(
        comment.newId, comment.commentId, comment.id, if (like) 1 else 0
    )

    withContext(Dispatchers.IO) {
        CommentLikeHelper.replyLike(likeType, comment, like)
    }

    val changeEvent = CommentLikeChangeEvent(
        comment.newId, comment.commentId, comment.id, like
    )

    // If the bus or its channel is null, no event is posted.
    EventBusHolder.eventBus()?.channel(false)?.postEvent(
        CommentLikeChangeEvent::class.java.name,
        changeEvent
    )
}
