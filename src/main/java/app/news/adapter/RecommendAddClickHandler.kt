/*
 * Handles an add tap on a history-mode row. It marks the adapter changed, removes the city from
 * the shown list, and logs which kind of row it was. It then clears isRecommend, reports the city
 * with add set to true, and redraws the whole list.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import kotlin.jvm.internal.Lambda
import app.util3.UpEventUtils

class RecommendAddClickHandler(val adapter: CityListAdapter, val city: FollowCityListItem) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        adapter.hasChanges = true
        adapter.cities.remove(city)
        if (city.isRecommend) {
            UpEventUtils.logEvent("ManageCities_RecommendedClick")
        } else {
            UpEventUtils.logEvent("ManageCities_FollowedAgainClick")
        }
        // Cleared only after logging, because the event choice above reads this flag.
        city.isRecommend = false
        adapter.onCityToggled?.invoke(city, true)
        adapter.notifyDataSetChanged()
    }
}
