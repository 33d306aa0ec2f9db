/*
 * Forwards a click to the CommentView's onActionMenu callback, if one is set.
 */
package app.comment2

import android.view.View

class MenuActionForwarder(private val commentView: CommentView) : (View) -> Unit {
    override fun invoke(it: View) {
        commentView.onActionMenu?.invoke(it)
    }
}
