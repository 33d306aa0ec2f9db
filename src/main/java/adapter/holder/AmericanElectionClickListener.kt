/*
 * Forwards a click, with its bound data, to the holder's onClickListener tagged
 * CLICK_AMERICAN_ELECTION.
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent

class AmericanElectionClickListener constructor(
    val holder: ActionViewHolder6,
    val data: Any
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onClickListener(view, data, ClickEvent.CLICK_AMERICAN_ELECTION)
    }
}
