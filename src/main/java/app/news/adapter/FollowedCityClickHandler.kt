/*
 * Click handler for a followed-city row: it logs an event, then reports the city to the adapter's
 * callback with add set to false.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import kotlin.jvm.internal.Lambda
import app.util3.UpEventUtils

class FollowedCityClickHandler(val adapter: CityListAdapter, val city: FollowCityListItem) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        UpEventUtils.logEvent("ManageCities_FollowedClick")
        // When onCityToggled is null, only the log happens.
        adapter.onCityToggled?.invoke(city, false)
    }
}
