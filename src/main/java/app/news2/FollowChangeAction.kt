/*
 * Compares two snapshots of area keywords when invoked with true, and sends the differences to the
 * local follow-city store. For each old and new entry that share an id but differ in follow flag,
 * the new entry goes into the follow list if it is now followed, and into the unfollow list
 * otherwise. Each entry is stamped with the current time. A sync is launched only when at least
 * one list is non-empty, and false does nothing.
 */
package app.news2

import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.FollowCityListItem

class FollowChangeAction(
    val oldWords: ArrayList<AreaKeyWord>,
    val newWords: ArrayList<AreaKeyWord>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            oldWords.toString()
            newWords.toString()
            val followList = arrayListOf<FollowCityListItem>()
            val unFollowList = arrayListOf<FollowCityListItem>()
            // Every old entry is checked against every new one, so an id repeated on either side
            // adds the same change more than once.
            oldWords.forEach { oldArea ->
                newWords.forEach { newArea ->
                    if (oldArea.id == newArea.id && oldArea.follow != newArea.follow) {
                        if (newArea.follow) {
                            followList.add(
                                FollowCityListItem(
                                    newArea.id, newArea.name, newArea.names, System.currentTimeMillis()
                                )
                            )
                        } else {
                            unFollowList.add(
                                FollowCityListItem(
                                    newArea.id, newArea.name, newArea.names, System.currentTimeMillis()
                                )
                            )
                        }
                    }
                }
            }
            followList.toString()
            unFollowList.toString()
            if (followList.isNotEmpty() || unFollowList.isNotEmpty()) {
                LocalFollowCityRepository.launchFollowSync(
                    followCities = followList,
                    reduceList = unFollowList
                )
            }
        }
    }
}
