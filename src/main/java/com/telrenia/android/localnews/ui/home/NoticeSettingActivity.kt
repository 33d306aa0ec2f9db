/*
 * Shows five notification switches and starts a notice-configuration update when the screen pauses
 * after a change. init sets each switch from the cached user. When no user is cached, it falls
 * back to the auth model saved in MMKV and puts that model's user back into UserCenter.
 * setupContent gives every switch a listener built with this activity. onPause acts on
 * settingsChanged, which this class only reads and clears, so whatever sets it to true decides
 * when an update is sent.
 */
package com.telrenia.android.localnews.ui.home

import app.api.UserCenter
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityNoticeSettingBinding
import db.GsonHolder
import app.home.CommentNoticeListener
import app.home.LikeContentNoticeListener
import app.home.LikeNoticeListener
import app.home.NoticeToggleListener
import app.home.NoticeViewModel
import app.home.ReplyNoticeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.NewsCoroutines
import app.home.updateNoticeConf

class NoticeSettingActivity : BaseBindingActivity<ViewBinding>() {

    companion object

    val settingsUpdater = NoticeViewModel()
    /**
     * This flag is checked and reset only in onPause; while it is false, pausing sends nothing.
     */
    var settingsChanged = false

    override fun init() {
        val title = getString(R.string.App_Comment_Push_Settings)
        setToolbarTitle(title)

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        (binding as ActivityNoticeSettingBinding).apply {
            // Cached user, otherwise restored from the saved auth model
            var user: User? = UserCenter.currentUser
            if (user != null) {
                user.toString()
                user = UserCenter.currentUser
            } else {
                var authUser: User? = null
                // Both the MMKV read and the Gson parse are guarded, so a missing, unreadable or
                // malformed entry ends in a null model instead of an exception.
                val authModel: AuthModel? = try {
                    var json = ""
                    try {
                        val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                        if (saved != null) {
                            json = saved
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    GsonHolder.getGson().fromJson(json, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                if (authModel != null) {
                    authUser = authModel.user
                }
                // This is written even when authUser is null, so UserCenter then holds null and
                // the switches below keep their layout defaults.
                UserCenter.currentUser = authUser
                authUser.toString()
                user = UserCenter.currentUser
            }
            if (user != null) {
                // A flag turns its switch on only when it equals 1; 0 or any other value, such as
                // 2, leaves it off.
                menuPushLike.switchCompat.isChecked = user.likeNotice == 1
                menuPushReply.switchCompat.isChecked = user.replyNotice == 1
                menuPushRefer.switchCompat.isChecked = user.referNotice == 1
                menuPushCommentNotice.switchCompat.isChecked = user.commentNotice == 1
                menuPushLikeContentNotice.switchCompat.isChecked = user.likeContentNotice == 1
            }
        }

    }

    override fun createBinding(inflater: ViewGroup?): ViewBinding {
        return ActivityNoticeSettingBinding.inflate(layoutInflater, inflater, false)
    }

    override fun setupContent() {
        (binding as ActivityNoticeSettingBinding).apply {
            menuPushLike.switchCompat.setOnCheckedChangeListener(LikeNoticeListener(this@NoticeSettingActivity))
            menuPushReply.switchCompat.setOnCheckedChangeListener(ReplyNoticeListener(this@NoticeSettingActivity))
            // Unlike the other switches, the refer switch uses NoticeToggleListener, with 0 as its
            // second argument.
            menuPushRefer.switchCompat.setOnCheckedChangeListener(NoticeToggleListener(this@NoticeSettingActivity, 0))
            menuPushCommentNotice.switchCompat.setOnCheckedChangeListener(
                CommentNoticeListener(
                    this@NoticeSettingActivity
                )
            )
            menuPushLikeContentNotice.switchCompat.setOnCheckedChangeListener(
                LikeContentNoticeListener(this@NoticeSettingActivity)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        if (settingsChanged) {
            // The update runs on the IO dispatcher with the shared exception handler, so onPause
            // returns without waiting and an error in updateNoticeConf goes to that handler
            // instead of crashing the activity.
            settingsUpdater.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                settingsUpdater.updateNoticeConf()
            }
            // The flag is cleared as soon as the job is launched, not when it finishes, so a
            // failed update is not sent again on a later pause unless settingsChanged is set
            // again.
            settingsChanged = false
        }
    }


}
