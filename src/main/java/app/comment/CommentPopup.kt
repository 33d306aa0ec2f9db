/*
 * Opens a comment-input popup at the bottom of an activity's content view and sends activity
 * results back to it. One result launcher is registered per instance and shared by every popup it
 * creates. Each show call logs an analytics event, replaces the held popup with a new one, and
 * displays it only while the activity is neither destroyed nor finishing.
 */
package app.comment

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.popup.CommentPopup as CommentInputPopup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.util3.UpEventUtils

class CommentPopup(val activity: FragmentActivity, from: Int) {
    var popupWindow: CommentInputPopup? = null
    val from: Int = from
    /**
     * This runs at construction because AndroidX requires result launchers to be registered before
     * the activity is started. The callback goes to whichever popup was created last, and is
     * dropped if none exists yet.
     */
    val resultLauncher = activity.registerForActivityResult(StartActivityForResult()) {
        popupWindow?.onPicked(it)
    }

    fun show(
        objType: Int,
        newsId: Long,
        replyId: Long = -1,
        replyContent: String = "",
        replyName: String = "",
        replyToCommentId: Long = 0,
        maxLength: Long = 200L
    ) {
        UpEventUtils.logEventParams(
            "Comment_Click", "From",
            from.toString(), "ObjType", objType.toString()
        )
        try {
            // A new popup is built on every call, so a result arriving later reaches only the most
            // recent one.
            popupWindow = CommentInputPopup(
                activity, resultLauncher,
                objType, newsId, replyId, replyContent, replyName, replyToCommentId, maxLength
            )
            if (!activity.isDestroyed && !activity.isFinishing) {
                activity.findViewById<View>(android.R.id.content)
                    .let {
                        popupWindow?.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                    }
            }
        } catch (e: WindowManager.BadTokenException) {
            // Showing against a window whose token is no longer valid throws this. It and any
            // other failure are only printed, so show never throws to its caller.
            e.printStackTrace()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
