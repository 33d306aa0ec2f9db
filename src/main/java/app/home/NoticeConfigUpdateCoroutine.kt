/*
 * Sends the current user's five notice flags to the server via updateNoticeConfig. The user comes
 * from UserCenter.currentUser. When that is null, it comes from an AuthModel parsed from JSON
 * saved in MMKV under "key_auth_model", and that user is written back to UserCenter. If neither
 * source yields a user, no request is sent. On error noticeList receives an empty list, and a
 * successful response triggers nothing.
 */
package app.home

import app.api.ApiHolder
import app.api.UserCenter
import app.request.ProviderRequest as ErrorConfig
import app.request.ErrorPredicate
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.req.NoticeConfigReq
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import db.GsonHolder
import java.util.concurrent.CancellationException

internal suspend fun NoticeViewModel.updateNoticeConf() {
    val cachedUser = UserCenter.currentUser
    val user: User?
    if (cachedUser != null) {
        cachedUser.toString()
        user = UserCenter.currentUser
    } else {
        // No cached user: restore it from the auth model saved in MMKV
        val model: AuthModel? = try {
            var json = ""
            // A failed MMKV read is swallowed and json keeps its initial value. A failed parse is
            // caught by the outer try and gives a null model.
            try {
                val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                if (saved != null) {
                    json = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.gson().fromJson(json, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        val loadedUser = model?.user
        // The loaded user is stored even when null. Only a non-null one lets a later call skip
        // this MMKV restore.
        UserCenter.currentUser = loadedUser
        loadedUser.toString()
        user = UserCenter.currentUser
    }
    if (user != null) {
        ApiHolder.collectResult(ApiHolder.requestFlow {
            this.updateNoticeConfig(
                NoticeConfigReq(
                    user.replyNotice,
                    user.referNotice,
                    user.likeNotice,
                    user.commentNotice,
                    user.likeContentNotice
                )
            )
        }, ErrorConfig(true, ErrorPredicate { it is CancellationException }), {
            noticeList.postValue(ArrayList())
        }) {

        }
    }
}
