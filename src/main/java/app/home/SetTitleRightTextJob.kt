/*
 * Shows the follow state of the activity's category in the toolbar's right text menu. While the
 * category is unfollowed, it also shows a follow guide dialog if the stored flag says the dialog
 * has not been shown. The state is read on the IO dispatcher, and all view work happens on Main.
 */
package app.home

import android.view.View
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.home.PreferenceActivity
import com.tencent.mmkv.MMKV
import app.dialog.FollowGuideDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetTitleRightTextJob(private val activity: PreferenceActivity) {

    suspend fun run() {
        // The query runs off the main thread, and its result drives both the label and the dialog.
        val isFollowed = withContext(Dispatchers.IO) {
            activity.viewModel
                .isFollowed(activity.category)
        }

        withContext(Dispatchers.Main) {
            val text = if (isFollowed) {
                R.string.App_Following
            } else {
                R.string.App_Common_Follow
            }
            // The same click listener is attached whichever label is shown.
            val listener = activity.rightMenuClickListener.value
            activity.mToolbarBinding.actionRightTextMenu.apply {
                visibility = View.VISIBLE
                setText(text)
                setOnClickListener(listener)
            }
            if (!isFollowed) {
                // A failed read counts as not shown, so the dialog still appears.
                val hasShow = try {
                    MMKV.defaultMMKV().decodeBool("has_show_preference_follow_dialog", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (!hasShow) {
                    FollowGuideDialog().showFragment(activity.supportFragmentManager)
                }
            }
        }

    }
}
