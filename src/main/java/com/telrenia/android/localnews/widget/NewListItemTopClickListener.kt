/*
 * Handles clicks on the top bar of a news list item. It first finds the signed-in user, from
 * UserCenter or else from the auth model stored in MMKV under key_auth_model. If that user wrote
 * the post or election content, it opens a delete dialog for the item. Otherwise it opens the
 * share dialog.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.view.View
import app.api.UserCenter
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.dialog.DelUserContentDialog

class NewListItemTopClickListener(
    private val view: NewListItemTopView,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(it: View) {
        view.news?.let { news ->
            val c = context
            val cachedUser = UserCenter.user
            val user: User? = if (cachedUser != null) {
                UserCenter.user
            } else {
                // Restore the signed-in user from the stored auth model
                val model = try {
                    var json = ""
                    try {
                        val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                        if (saved != null) {
                            json = saved
                        }
                    } catch (e: Exception) {
                        // Keep the empty string when storage can't be read
                    }
                    // A read failure or a parse failure lands in the outer catch, which leaves the
                    // model null.
                    GsonHolder.get().fromJson(json, AuthModel::class.java) as AuthModel?
                } catch (e: Exception) {
                    null
                }
                // A restored user is cached in UserCenter, so later clicks skip the storage read.
                // A null result leaves it unset, and the next click reads storage again.
                UserCenter.user = model?.user
                UserCenter.user
            }
            // With no user, uId is 0, so the item counts as the user's own only when its content
            // userId is also 0.
            val uId = user?.id ?: 0L
            // A match on the author of either the post content or the election content is enough.
            val isSelf =
                (news.getRealPostContent()?.userId == uId) || (news.getRealElectionContent()?.userId == uId)
            if (isSelf) {
                val h = LikeShareView.helper.findFragmentManager(c)
                // If no fragment manager is found for the context, nothing is shown.
                h?.let { f -> DelUserContentDialog(news.newsId, news.objType).showFragment(f) }
            } else {
                LikeShareView.helper.showDialog(c, news, true)
            }
        }
    }
}
