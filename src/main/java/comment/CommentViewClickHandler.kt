/*
 * Click handler that sends the clicked view and comment to a CommentViewHolder's callback as
 * CLICK_COMMENT, without touching the like view.
 */
package comment

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.comment.Comment

class CommentViewClickHandler(val holder: CommentViewHolder, val comment: Comment) :
    Function1<View, Unit> {
    override operator fun invoke(v: View) {
        holder.onClickLister(v, comment, ClickEvent.CLICK_COMMENT)
    }
}
