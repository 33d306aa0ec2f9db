/*
 * Forwards a click, with its bound data, to the holder's onClickListener tagged
 * CLICK_HEADER_WEATHER.
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent

class WeatherHeaderClickListener constructor(
    val holder: ActionViewHolder6,
    val data: Any
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onClickListener(view, data, ClickEvent.CLICK_HEADER_WEATHER)
    }
}
