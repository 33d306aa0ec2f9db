/*
 * On click, opens CommentListActivity for view's news item, passing its objType, newsId and the
 * opposite of view.expanded; nothing opens when news or getHotCommentFromJson is null.
 */
package app.comment2

import android.content.Context
import android.view.View
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.widget.NewsHotCommentView
import kotlin.jvm.internal.Lambda

class HotCommentClickHandler(val view: NewsHotCommentView, val context: Context): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        view.news?.apply {
            getHotCommentFromJson() ?: return
            view.news?.let {
                CommentListActivity.start(
                    context, it.objType, it.newsId,
                    !view.expanded
                )
            }
        }
    }
}
