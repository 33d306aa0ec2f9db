/*
 * Passes a click to the holder's listener with its media and code 0, unless media is null.
 */
package adapter.holder

import android.view.View

class MediaCardClickAction(val viewHolder: MediaFollowViewHolder) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        viewHolder.apply {
            media?.let { onClickListener(view, it, 0) }
        }
    }
}
