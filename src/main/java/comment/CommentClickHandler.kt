/*
 * Click handler that forwards the clicked view and its comment to a CommentItemViewHolder's
 * callback as CLICK_COMMENT.
 */
package comment

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.comment.Comment

class CommentClickHandler(val holder: CommentItemViewHolder, val comment: Comment) :
    Function1<View, Unit> {
    override operator fun invoke(v: View) {
        holder.onClickLister(v, comment, ClickEvent.CLICK_COMMENT)
    }
}
