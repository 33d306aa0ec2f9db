/*
 * Handles the outcome of a post submission once the tag sheet is dismissed. A failure shows a
 * single-button dialog. Success logs three analytics events, shows a success toast, clears the
 * temporary cache on the IO dispatcher, calls PostActivity.withIoContext and finishes the
 * activity. run suspends, so it must be called from a coroutine.
 */
package com.telrenia.android.localnews.ui.post

import app.dialog.SingleButtonDialog
import app.util3.UpEventUtils
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostPublishResultCoroutine(private val activity: PostActivity, private val result: Boolean) {
    suspend fun run() {
        activity.dismissTagSheet()
        if (!result) {
            SingleButtonDialog().show(activity.supportFragmentManager, "")
        } else {
            // Counts are sent as strings taken at the moment of success, so 3 tags and 2 pictures
            // log "3" and "2".
            UpEventUtils.logSubBehavior(
                "Post_Keytopic_Add_Success",
                "Number",
                activity.tagAdapter.itemCount.toString()
            )
            UpEventUtils.logSubBehavior(
                "Post_AddPicture_Success",
                "Number",
                activity.picAdapter.currentList.size.toString()
            )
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
