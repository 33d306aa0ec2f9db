/*
 * Tag click listener that forwards the view and a possibly null tag, with DETAIL_CLICK_TAG, to the
 * holder's callback.
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent

class DetailTagClickHandler(private val holder: ClickableViewHolder2, private val tag: String?) :
    (View) -> Unit {
    override fun invoke(view: View) {
        holder.onClickLister.invoke(view, tag, ClickEvent.DETAIL_CLICK_TAG)
    }
}
