/*
 * Passes a click to the holder's listener with its media and code 1, unless media is null.
 */
package adapter.holder

import android.view.View

class MediaFollowClickAction(val viewHolder: MediaFollowViewHolder) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        viewHolder.apply {
            media?.let { onClickListener(view, it, 1) }
        }
    }
}
