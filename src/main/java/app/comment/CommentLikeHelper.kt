/*
 * Records a like or unlike on a news comment and sends it to the server, and separately sends
 * reply likes. updateCommentLikeStatus runs on an IO scope in a fixed order: it writes the local
 * database, sends the request through commentLike, then posts a CommentLikeChangeEvent. If the
 * request throws, the event is never posted. replyLike only sends the request, and the caller must
 * supply its coroutine.
 */
package app.comment

import app.api.ApiHolder
import app.scope.ScopeFactory
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object CommentLikeHelper {

    /**
     * The repository and its database are created on the first read of dao.value, not when the
     * object loads.
     */
    val dao = lazy { NewsRepository(NewsDb.getInstance(NewsApplication.getContext())) }

    fun updateCommentLikeStatus(from: Int, comment: Comment, isLike: Boolean) {
        val ioDispatcher = Dispatchers.IO
        ScopeFactory.create(ioDispatcher, ioDispatcher, NewsCoroutines.exceptionHandler).launch {
            // The local row is updated before the network call, so the stored state changes even
            // if the request later fails.
            dao.value.updateCommentLikeStatus(comment.newId, comment.id, 0L, if (isLike) 1 else 0)
            commentLike(from, comment, isLike)
            val event = CommentLikeChangeEvent(comment.newId, comment.id, 0L, isLike)
            val eventBus = EventBusHolder.get() as EventBus?
            if (eventBus != null) {
                val name = CommentLikeChangeEvent::class.java.name
                // The event is posted only when the holder returns a bus. With no bus, the
                // database and network changes still happen.
                eventBus.channel(false).post(name, event)
            }
        }
    }

    private suspend fun commentLike(from: Int, comment: Comment, isLike: Boolean) {
        withContext(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                this["obj_type"] = from.toString()
                this["news_id"] = comment.newId.toString()
                this["comment_id"] = comment.id.toString()
                // The flag is inverted: a like sends "0" and an unlike sends "1".
                this["cancel"] = if (isLike) "0" else "1"
                // A new random id is made on every call, so two identical calls send different
                // client ids.
                this["client_id"] = UUID.randomUUID().toString()
            }
            ApiHolder.request {
                likeComment(params)
            }
        }
    }

    suspend fun replyLike(from: Int, comment: ReplyComment, isLike: Boolean) {
        withContext(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                this["obj_type"] = from.toString()
                this["news_id"] = comment.newId.toString()
                // comment_id carries the parent comment's id, and reply_id carries the reply's own
                // id.
                this["comment_id"] = comment.commentId.toString()
                this["reply_id"] = comment.id.toString()
                this["cancel"] = if (isLike) "0" else "1"
                this["client_id"] = UUID.randomUUID().toString()
            }
            ApiHolder.request {
                likeReply(params)
            }
        }
    }

}
