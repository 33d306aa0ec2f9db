/*
 * Keeps in-memory lists of followed cities and city history. fetchFollowFromNet fills them from
 * the network. launchFollowSync edits the followed list locally and then saves the change through
 * FollowCitySaveSettings. Each list is locked on the list object itself, and readers get sorted
 * copies with the newest followTime first.
 */
package app.repository.localcity

import app.api.ApiHolder
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LocalFollowCityRepository {
    val followList = ArrayList<FollowCityListItem>()
    val historyList = ArrayList<FollowCityListItem>()
    /**
     * Set only after a successful fetch, so after a failed fetch the next isUserFollowCity call
     * fetches again.
     */
    var cacheLoaded = false

    fun getFollowList(): List<FollowCityListItem> =
        synchronized(followList) {
            followList.sortedWith(FollowTimeComparator()).toList()
        }

    fun getHistoryList(): List<FollowCityListItem> =
        synchronized(historyList) {
            historyList.sortedWith(HistoryTimeComparator()).toList()
        }

    /**
     * Replaces both lists only when the response has data and no exception; on failure the old
     * cache stays and is returned sorted.
     */
    suspend fun fetchFollowFromNet(): List<FollowCityListItem> {
        val ret = ApiHolder.request {
            fetchFollowCityListV2(hashMapOf("get_history" to 1))
        }
        val response = ret.response?.data
        val error = ret.exception
        if (error == null && response != null) {
            val list = response.list
            val historyList = response.historyList
            synchronized(followList) {
                LocalFollowCityRepository.followList.clear()
                LocalFollowCityRepository.followList.addAll(list)

                synchronized(LocalFollowCityRepository.historyList) {
                    LocalFollowCityRepository.historyList.clear()
                    LocalFollowCityRepository.historyList.addAll(historyList)
                }
            }
            cacheLoaded = true
        }
        error?.toString()
        return getFollowList()
    }

    /**
     * A null cityName returns false even if the id would match, because matching uses isSameCity
     * with both id and name.
     */
    suspend fun isUserFollowCity(cityId: String?, cityName: String?): Boolean {
        // The first call may wait on a network fetch on the IO dispatcher; if that fails, the
        // lookup runs against the old or empty list.
        withContext(Dispatchers.IO) {
            if (!cacheLoaded) {
                fetchFollowFromNet()
            }
        }
        if (cityName == null) {
            return false
        }
        return synchronized(followList) {
            val index = followList.indexOfFirst {
                it.isSameCity(cityId, cityName)
            }
            index != -1
        }
    }

    /**
     * @param  followCities 需要新增的关注
     * @param  reduceList 需要取消的关注
     */
    fun launchFollowSync(
        followCities: List<FollowCityListItem> = emptyList(),
        reduceList: List<FollowCityListItem> = emptyList(),
        sucBlock: (() -> Unit)? = null,
        result: ((Boolean) -> Unit)? = null
    ) {
        // Runs in a new IO scope that is not tied to the caller, and uncaught exceptions go to the
        // shared handler.
        CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
            val followCitiesCopy = ArrayList(followCities)
            val unfollowCitiesCopy = ArrayList(reduceList)

            //本地增减关注列表
            synchronized(followList) {
                // A city is added only if no entry matches it by isSameCity, so a city repeated in
                // the input is added once.
                followCitiesCopy.forEach { addCity ->
                    if (followList.indexOfFirst {
                            it.isSameCity(
                                addCity.cityId,
                                addCity.cityName
                            )
                        } == -1) {
                        followList.add(addCity)
                    }
                }
                // Removes the first matching entry for each city and ignores cities that are not
                // in the list.
                unfollowCitiesCopy.forEach { removeCity ->
                    LocalFollowCityRepository.followList.find {
                        it.isSameCity(
                            removeCity.cityId,
                            removeCity.cityName
                        )

                    }?.apply {
                        followList.remove(this)
                    }
                }
            }

            // The save gets the caller's original lists, not the copies, and runs after the local
            // edit, so readers already see the change while the save is pending.
            FollowCitySaveSettings(followCities, reduceList, sucBlock, result).save()
        }
    }

    class FollowTimeComparator : Comparator<FollowCityListItem> {
        override fun compare(left: FollowCityListItem, right: FollowCityListItem): Int {
            // The arguments are swapped to sort in descending order: followTime 200 sorts before
            // 100.
            return compareValues(right.followTime, left.followTime)
        }
    }

    class HistoryTimeComparator : Comparator<FollowCityListItem> {
        override fun compare(left: FollowCityListItem, right: FollowCityListItem): Int {
            // History is ordered by followTime too, newest first.
            return compareValues(right.followTime, left.followTime)
        }
    }
}

private val FollowCityListItem.cityId get() = id

private val FollowCityListItem.cityName get() = getShowName()
