/*
 * Forwards a click to NewsHotCommentView.onActionClick; it does nothing when that callback is
 * null.
 */
package app.comment2

import android.view.View
import com.telrenia.android.localnews.widget.NewsHotCommentView

class HotCommentForwarder(private val view: NewsHotCommentView) : (View) -> Unit {
    override fun invoke(it: View) {
        view.onActionClick?.invoke(it)
    }
}
