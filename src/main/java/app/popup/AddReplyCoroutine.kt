/*
 * Posts a reply to a news comment from a comment popup, first suppressing a resubmission of the
 * same text. It builds a key from the news id, comment id, reply target and content, and compares
 * it with the key and time stored in MMKV. A match within five minutes only shows success and
 * closes the popup. Otherwise it either builds the reply locally or sends the request, then hands
 * the reply to postReplyEvent, or shows the shared failure dialog through showCommonFailed.
 */
package app.popup

import app.api.ApiHolder
import app.api.UserCenter
import db.GsonHolder
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

suspend fun CommentPopup.addReply(content: String) {
    // Example: newsId 12, commentId 34, replyToCommentId 56 and content "hi" give the key
    // "12,34,56,hi".
    val instantReadDuplicateCheckKey = buildString {
        append("${this@addReply.newsId},")
        append("${this@addReply.commentId},")
        append("${this@addReply.replyToCommentId},")
        append(content)
    }
    val lastAddReplyContent = try {
        MMKV.defaultMMKV().decodeString("last_news_add_reply_content") ?: ""
    } catch (e: Exception) {
        e.toString()
        ""
    }
    val lastAddCommentTime = try {
        // A missing value decodes to 0, so the time difference is large and the five-minute test
        // fails.
        MMKV.defaultMMKV().decodeLong("last_news_add_reply_time")
    } catch (e: Exception) {
        e.toString()
        0L
    }

    // Same reply within 5 minutes: only report success and close
    val isDuplicate = System.currentTimeMillis() - lastAddCommentTime <=
            TimeUnit.MINUTES.toMillis(5) && instantReadDuplicateCheckKey == lastAddReplyContent
    if (isDuplicate) {
        // The toast and the dismissals are switched to the main dispatcher.
        withContext(Dispatchers.Main) {
            showToastRes(R.string.App_Comment_Success)
            this@addReply.guidelineDialog?.dismiss()
            this@addReply.dismiss()
        }
        return
    }

    // Id 10000: skip the request and add a locally built reply
    if (this.commentId == 10000L || this.replyToCommentId == 10000L) {
        val reply = buildReplyComment(content)
        postReplyEvent(instantReadDuplicateCheckKey, reply)
        return
    }
    val params = HashMap<String, String>().apply {
        put("obj_type", this@addReply.objType.toString())
        put("news_id", this@addReply.newsId.toString())
        put("comment_id", this@addReply.commentId.toString())
        put("refer_id", this@addReply.replyToCommentId.toString())
        put("content", content)

        if (this@addReply.isLocationShown) {
            put("show_location", "1")
            // Without a cached user, the auth model JSON saved in MMKV is parsed and its user is
            // cached for later calls; if that fails, lat and lon are left out of the request.
            val currentUser = UserCenter.cachedUser ?: run {
                var authJson = ""
                try {
                    MMKV.defaultMMKV().decodeString("key_auth_model")?.let { authJson = it }
                } catch (e: Exception) {
                    e.toString()
                }
                val authModel = try {
                    GsonHolder.get().fromJson(authJson, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                UserCenter.cachedUser = authModel?.user
                UserCenter.cachedUser
            }
            currentUser?.let { user ->
                put("lat", user.lat)
                put("lon", user.lon)
            }
        } else {
            put("show_location", "0")
        }
        if (this@addReply.isAnonymous)
            put("is_anonymous", "1")
        else
            put("is_anonymous", "0")
        // A fresh random id is sent with each request.
        put("client_id", UUID.randomUUID().toString())
    }
    val result = ApiHolder.request { replyComment(params) }
    val response = result.data
    // A transport error or a missing body shows the failure dialog.
    if (result.error != null || response == null) {
        withContext(Dispatchers.Main) { showCommonFailed() }
        return
    }
    val data = response.data
    if (response.code == 0 && data != null) {
        // When the server returns no reply object, a locally built one is posted instead.
        val reply = data.reply ?: buildReplyComment(content)
        postReplyEvent(instantReadDuplicateCheckKey, reply)
    } else {
        withContext(Dispatchers.Main) { showCommonFailed() }
    }
}
