/*
 * Posts a comment for the popup's news item and reports the outcome to the popup and to the event
 * bus. Resending the last successful text on the same item within five minutes skips the network
 * and acts as a success. Otherwise a form map is built from the popup's flags, the cached user and
 * a fresh client id, and sent through ApiHolder. Success stores the dedup key and time, posts an
 * AddCommentEvent and calls pop.onCommonSuccess. Failure shows the failure dialog on the main
 * thread.
 */
package app.popup

import app.api.ApiHolder
import app.api.UserCenter
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import user.HashUtils
import app.util3.showToastRes
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import java.util.UUID
import java.util.concurrent.TimeUnit

class AddCommentCoroutine(
        private val pop: CommentPopup,
        private val content: String
) {
    suspend operator fun invoke() {
        // The key joins the item id and the exact text, e.g. news 42 with text "hi" gives "42,hi",
        // so the same text on another item is not deduplicated. It always contains a comma, so an
        // empty string from a failed read never matches it.
        val storeKey = pop.newsId.toString() + ",$content"
        val lastStoreKey = try {
            MMKV.defaultMMKV()
                    .decodeString("last_news_add_comment_content")
                    .orEmpty()
        } catch (e: java.lang.Exception) {
            e.toString()
            ""
        }
        // A failed read gives 0, so the elapsed time is huge and the dedup check cannot pass.
        val lastTime = try {
            MMKV.defaultMMKV().decodeLong("last_news_add_comment_time")
        } catch (e: java.lang.Exception) {
            e.toString()
            0L
        }
        // The same comment sent again within five minutes is treated as already posted
        if (System.currentTimeMillis() - lastTime <= TimeUnit.MINUTES.toMillis(5) && storeKey == lastStoreKey) {
            // Switches to the main thread for the toast and dismissals and suspends until they
            // finish; the guideline dialog is closed only if the popup holds one.
            Dispatchers.Main {
                showToastRes(R.string.App_Comment_Success)
                pop.guidelineDialog?.dismiss()
                pop.dismiss()
            }
            return
        }

        val map = HashMap<String, String>()
        map["obj_type"] = pop.objType.toString()
        map["news_id"] = pop.newsId.toString()
        map["content"] = content
        if (pop.isLocationShown) {
            map["show_location"] = "1"
            // When no user is cached, the stored auth JSON is parsed and its user is cached in
            // UserCenter, so later reads skip storage; a read or parse error leaves the user null.
            val user = UserCenter.currentUser ?: let {
                val authModel = try {
                    try {
                        MMKV.defaultMMKV()
                                .decodeString("key_auth_model")
                                .orEmpty()
                    } catch (e: java.lang.Exception) {
                        e.toString()
                        ""
                    }.run {
                        GsonHolder.gson().fromJson(this, AuthModel::class.java)
                    }
                } catch (e: java.lang.Exception) {
                    e.toString()
                    null
                }
                UserCenter.currentUser = authModel?.user
                UserCenter.currentUser
            }
            // With no user found, show_location stays "1" but lat and lon are left out of the
            // request.
            if (user != null) {
                map["lat"] = user.lat
                map["lon"] = user.lon
            }
        } else {
            map["show_location"] = "0"
        }
        if (pop.isAnonymous) {
            map["is_anonymous"] = "1"
        } else {
            map["is_anonymous"] = "0"
        }
        // A new UUID is made on every invocation; the only duplicate guard in this code is the
        // five-minute check above.
        map["client_id"] = UUID.randomUUID().toString()
        val result = ApiHolder.request { addComment(map) }
        val response = result.data
        if (result.error == null && response != null) {
            if (response.code == 0 && response.data != null) {
                // The dedup key and time are stored only after a confirmed success, so a failed
                // attempt never suppresses an immediate resend; storage errors are swallowed.
                try {
                    MMKV.defaultMMKV()
                            .encode("last_news_add_comment_content", storeKey)
                } catch (e: java.lang.Exception) {
                    e.toString()
                }
                val now = System.currentTimeMillis()
                try {
                    MMKV.defaultMMKV().encode("last_news_add_comment_time", now)
                } catch (e: java.lang.Exception) {
                    e.toString()
                }
                // Without a comment from the server, a local one is built from the current account
                val comment = response.data.comment ?: let {
                    val user1 = UserCenter.currentUser ?: let {
                        val authModel = try {
                            try {
                                MMKV.defaultMMKV()
                                        .decodeString("key_auth_model")
                                        .orEmpty()
                            } catch (e: java.lang.Exception) {
                                e.toString()
                                ""
                            }.run {
                                GsonHolder.gson().fromJson(this, AuthModel::class.java)
                            }
                        } catch (e: java.lang.Exception) {
                            e.toString()
                            null
                        }
                        UserCenter.currentUser = authModel?.user
                        UserCenter.currentUser
                    }
                    // Name and avatar come from the stored third-party profile; if it is missing
                    // or unreadable, both fall back below.
                    val authModel = try {
                        try {
                            MMKV.defaultMMKV()
                                    .decodeString("third_auth_key")
                                    .orEmpty()
                        } catch (e: java.lang.Exception) {
                            e.toString()
                            ""
                        }.run {
                            GsonHolder.gson()
                                    .fromJson(this, ThirdAuthModel::class.java)
                        }
                    } catch (e: java.lang.Exception) {
                        e.toString()
                        null
                    }
                    val showLocation = if (pop.isLocationShown) 1 else 0
                    // The user name falls back to "U" plus HashUtils.hash of the user id string,
                    // the avatar falls back to empty and the account type to 0. The city is filled
                    // only when location is shown.
                    Comment(
                            id = 10000,
                            newId = pop.newsId,
                            content = content,
                            createTime = System.currentTimeMillis(),
                            avatar = authModel?.avatar.orEmpty(),
                            accountType = user1?.accountType ?: 0,
                            isSelf = 1,
                            userName = authModel?.name ?: "U${HashUtils.hash(user1?.id?.toString().orEmpty())}",
                            0,
                            0,
                            showLocation = showLocation,
                            city = if (showLocation == 1)
                                user1?.userCityShow.orEmpty() else "",
                            emptyList(),
                            0,
                            0
                    )
                }
                val event = AddCommentEvent(comment)
                // The event is posted by class name on bus.channel(false); without a bus no event
                // is sent, but the popup's success callback still runs.
                val bus = EventBusHolder.get() as EventBus?
                if (bus != null) {
                    val name = AddCommentEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
                pop.onCommonSuccess()
            } else {
                // A non-zero code or an empty payload shows the failure dialog. There is no retry
                // here.
                Dispatchers.Main { pop.showCommonFailed() }
            }
        } else {
            // Reached on a transport error or a missing response body.
            Dispatchers.Main { pop.showCommonFailed() }
        }
    }
}
