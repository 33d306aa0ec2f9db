/*
 * Fetches one page of replies to a comment and publishes it to the model's live data, filtered by
 * the user's local history. On the first page it reads the user's stored records into the model's
 * hidden and liked sets, and later pages reuse those sets. Hidden replies are then removed from
 * the response and liked ones are marked. A transport error, a nonzero code or missing data posts
 * null instead.
 */
package app.comment

import app.api.ApiHolder
import app.network.ApiCaller
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.comment.ReplyList

class ReplyListLoader(
    private val page: Int,
    private val model: RepliesListModel,
    private val feedId: Long,
    private val newsId: Long,
    private val objType: Int,
    private val fromRemind: Boolean
) {
    suspend fun load() {
        // The sets only grow: loading page 1 again adds to them without clearing them first.
        if (page == 1) {
            val commentDao = model.db.getHistoryDao()
            val commentRecords = commentDao.getCommentsByUser(feedId, newsId)
            model.hiddenReplyIds.addAll(commentRecords.filter { it.isHide() }.map { it.replyId })
            model.likedReplyIds.addAll(commentRecords.filter { it.isLike() }.map { it.replyId })
        }
        val params = hashMapOf<String, String>().apply {
            put("obj_type", objType.toString())
            put("news_id", feedId.toString())
            put("comment_id", newsId.toString())
            put("page_no", page.toString())
            put("from_remind", if (fromRemind) "1" else "0")
        }
        val ret = ApiCaller.request(ApiHolder) {
            it.fetchReplyList(params)
        }
        val response = ret.data
        if (ret.error == null && response != null) {
            if (response.code == 0 && response.data != null) {
                // postValue lets load run off the main thread; observers receive the value later
                // on the main thread.
                model.replyListLiveData.postValue(handleList(response))
            } else {
                model.replyListLiveData.postValue(null)
            }
        } else {
            model.replyListLiveData.postValue(null)
        }
    }

    // Drops replies the user hid and marks the ones the user liked
    private fun handleList(it: BaseResponse<ReplyList?>): ReplyList = it.data!!.apply {
        val list = this.list.toMutableList()
        list.removeIf {
            model.hiddenReplyIds.contains(it.id)
        }
        (list).forEach {
            if (model.likedReplyIds.contains(it.id)) {
                it.like = 1
            }
        }
        if (page == 1) {
            // Only the first page sets the parent comment's like. A stored reply id of 0 is taken
            // to mean the user liked that parent comment.
            this.comment.like = if (model.likedReplyIds.contains(0)) 1 else 0
        }
        // The filtered copy replaces the response's list, so handleList changes and returns the
        // same ReplyList object it was given.
        this.list = list
    }
}
