/*
 * Click action that passes the view and its FeedTag to the holder's callback as CLICK_LABEL.
 */
package adapter.holder

import android.view.View
import app.news.adapter.FeedTag
import app.ui.base.ClickEvent

class ViewClickAction(val owner: ActionViewHolder2, val data: FeedTag) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.onClickLister.invoke(view, data, ClickEvent.CLICK_LABEL)
    }
}
