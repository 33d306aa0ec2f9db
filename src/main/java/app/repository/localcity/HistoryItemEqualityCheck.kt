/*
 * Compares two history items with their equals method, for places expecting a two-argument Boolean
 * function.
 */
package app.repository.localcity

import com.telrenia.android.localnews.network.rsp.FollowCityListItem

object HistoryItemEqualityCheck : (FollowCityListItem, FollowCityListItem) -> Boolean {
    override fun invoke(item1: FollowCityListItem, item2: FollowCityListItem): Boolean {
        return item1 == item2
    }

}
