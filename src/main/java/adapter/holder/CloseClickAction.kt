/*
 * Click handler that forwards a view click to the image holder's onClick as a close event with
 * payload "close".
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent

class CloseClickAction(val viewHolder: ImageViewHolder) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        viewHolder.apply {
            onClick(
                view, "close", ClickEvent.IMAGE_CLICK_TYPE_CLOSE
            )
        }
    }
}
