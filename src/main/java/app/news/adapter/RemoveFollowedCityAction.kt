/*
 * A click action that marks the adapter as changed, logs the removal, drops the item from its
 * cities, calls onCityToggled with true if it is set, and then redraws the list.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import app.util3.UpEventUtils

class RemoveFollowedCityAction(
    val adapter: CityListAdapter,
    val item: FollowCityListItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.hasChanges = true
        UpEventUtils.logEvent2("ManageCities_FollowedRemove")
        adapter.cities.remove(item)
        adapter.onCityToggled?.invoke(item, true)
        adapter.notifyDataSetChanged()
    }
}
