/*
 * Click handler for the follow card: logs Home_Follow_Add_Click, then calls the holder's callback
 * with an empty string payload and CLICK_DISCOVER.
 */
package home.feed

import android.view.View
import app.ui.base.ClickEvent
import app.util3.UpEventUtils

class DiscoverFollowClick(private val holder: FollowCardHolder) : Function1<View, Unit> {
    override fun invoke(v: View) {
        UpEventUtils.logEvent2("Home_Follow_Add_Click")
        holder.onClick.invoke(v, "", ClickEvent.CLICK_DISCOVER)
    }
}
