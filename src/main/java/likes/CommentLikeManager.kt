package likes

import app.comment.CommentLikeHelper
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.news.repository.NewsRepository
import app.scope.ScopeFactory
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Likes of replies, done the way CommentLikeHelper does comment likes: stored locally, sent to
 * the server, then announced with a CommentLikeChangeEvent.
 */
object CommentLikeManager {

    private val dao = lazy { NewsRepository(NewsDb.getInstance(NewsApplication.getContext())) }

    fun updateReplyLike(comment: ReplyComment, isLike: Boolean, from: Int) {
        val ioDispatcher = Dispatchers.IO
        ScopeFactory.create(ioDispatcher, ioDispatcher, NewsCoroutines.exceptionHandler).launch {
            dao.value.updateCommentLikeStatus(comment.newId, comment.commentId, comment.id, if (isLike) 1 else 0)
            CommentLikeHelper.replyLike(from, comment, isLike)
            val event = CommentLikeChangeEvent(comment.newId, comment.commentId, comment.id, isLike)
            val eventBus = EventBusHolder.get() as EventBus?
            if (eventBus != null) {
                eventBus.channel(false).post(CommentLikeChangeEvent::class.java.name, event)
            }
        }
    }
}
