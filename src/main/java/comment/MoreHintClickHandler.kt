/*
 * Click handler that passes the clicked view and comment to a MoreHintViewHolder's callback tagged
 * CLICK_COMMENT_MORE_HINT.
 */
package comment

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.network.rsp.comment.Comment

class MoreHintClickHandler(val holder: MoreHintViewHolder, val comment: Comment) :
    Function1<View, Unit> {
    override operator fun invoke(v: View) {
        holder.onClickLister(v, comment, ClickEvent.CLICK_COMMENT_MORE_HINT)
    }
}
