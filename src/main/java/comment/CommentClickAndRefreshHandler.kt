/*
 * Click handler for a comment row that first resets the like view's backgrounds, then reports
 * CLICK_COMMENT with the comment to the holder's callback.
 */
package comment

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.comment.Comment

class CommentClickAndRefreshHandler(val holder: CommentViewHolder, val comment: Comment) :
    Function1<View, Unit> {
    override operator fun invoke(v: View) {
        holder.binding.commentLikeView.resetBackgrounds()
        holder.onClickLister(v, comment, ClickEvent.CLICK_COMMENT)
    }
}
