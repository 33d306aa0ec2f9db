/*
 * Handles the outcome of a support post once the tag sheet is dismissed. A failure shows a
 * single-button dialog. Success logs the chosen camp and the post source, shows a toast, clears
 * the temporary cache off the main thread, calls PostActivity.withIoContext and finishes. It
 * follows the same steps as the publish handler, but it logs the camp instead of tag and picture
 * counts.
 */
package com.telrenia.android.localnews.ui.post

import app.dialog.SingleButtonDialog
import app.util3.UpEventUtils
import election2.PoliticalParty
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostSupportResultCoroutine(private val activity: PostActivity, private val result: Boolean) {
    suspend fun run() {
        activity.dismissTagSheet()
        if (!result) {
            SingleButtonDialog().show(activity.supportFragmentManager, "")
        } else {
            // Each camp maps to a fixed label on the same event, and PoliticalParty.NULL is logged
            // as "none".
            when (activity.electionCamp) {
                PoliticalParty.NULL -> {
                    UpEventUtils.logSubBehavior("Post_Support_Click", "from", "none")
                }
                PoliticalParty.REPUBLIC -> {
                    UpEventUtils.logSubBehavior("Post_Support_Click", "from", "Republican")
                }
                PoliticalParty.DEMOCRAT -> {
                    UpEventUtils.logSubBehavior("Post_Support_Click", "from", "Democrat")
                }
                PoliticalParty.THIRD_PARTY -> {
                    UpEventUtils.logSubBehavior("Post_Support_Click", "from", "ThirdParty")
                }
            }

            // The publish handler logs this same event name and field, so both kinds of post are
            // counted under Post_Post_Success.
            UpEventUtils.logSubBehavior("Post_Post_Success", "from", activity.fromSource.source)
            showToastRes(R.string.App_Comment_Success)
            // clearTempCache runs off the main thread, and finish waits for both it and
            // withIoContext to return.
            withContext(Dispatchers.IO) {
                activity.viewModel.clearTempCache()
            }
            PostActivity.withIoContext(activity)
            activity.finish()
        }
    }
}
