/*
 * Handles a click when the LikeShareView has a news item: it logs a comments-click event and opens
 * the comment list for that item's objType and newsId. With no news set it does nothing.
 */
package app.comment2

import android.view.View
import app.util3.UpEventUtils
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.widget.LikeShareView

class CommentOpenAction(
    private val likeShareView: LikeShareView
) : (View) -> Unit {
    override fun invoke(p1: View) {
        likeShareView.news?.let { news ->
            UpEventUtils.logEvent2("God_Comments_Click")
            likeShareView.context.let {
                CommentListActivity.start(
                    it, news.objType, news.newsId
                )
            }
        }

    }
}
