/*
 * Applies a follow/unfollow change to the shared local follow list, announces it, then sends it to
 * the server. save() edits the list first, posts a FollowCityEvent and calls onSaved before any
 * request, so listeners see the change without waiting for the network. onResult then reports
 * whether the request succeeded. On success the follow list is fetched again from the network and
 * the history list is reloaded before onResult(true).
 */
package app.repository.localcity

import app.api.ApiHolder
import app.eventbus.EventBusHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestOptions
import app.util3.addAllAbsent
import app.util3.retainMatching
import com.telrenia.android.localnews.core.eventbus.FollowCityEvent
import com.telrenia.android.localnews.network.req.FollowCityReq
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import java.util.concurrent.CancellationException

/**
 * saveSettings steps:
 *
 * 0. update local follow/unfollow list
 * 1. notify follow city change
 * 2. send the change to the server, then refresh the follow list
 */
internal class FollowCitySaveSettings(
    private val followCities: List<FollowCityListItem>,
    private val unfollowCities: List<FollowCityListItem>,
    private val onSaved: (() -> Unit)?,
    private val onResult: ((Boolean) -> Unit)?,
) {

    suspend fun save() {
        if (followCities.isNotEmpty()) {
            val followList = LocalFollowCityRepository.followList
            // Both edits lock the same list object, so other code synchronizing on it never sees a
            // half-applied change.
            synchronized(followList) {
                followList.addAllAbsent(followCities, FollowItemEqualityCheck)
            }
        }
        if (unfollowCities.isNotEmpty()) {
            val followList = LocalFollowCityRepository.followList
            synchronized(followList) {
                followList.retainMatching(unfollowCities, HistoryItemEqualityCheck)
            }
        }

        val event = FollowCityEvent()
        val eventBus = EventBusHolder.get()
        // With no event bus the event is dropped and saving continues.
        if (eventBus != null) {
            eventBus.channel(false).post(FollowCityEvent::class.java.name, event)
        }

        onSaved?.invoke()

        val followCityReq = FollowCityReq(
            followCities.map { 
                it.toFollowCityItemReq()
            },
            unfollowCities.map { 
                it.toFollowCityItemReq() 
            }
        )
        // A failed request calls onResult(false) and leaves the local edits from the first step in
        // place.
        ApiHolder.collectResult(
            ApiHolder.requestFlow {
                followCityV2(followCityReq)
            },
            // cancellations are not treated as request errors
            RequestOptions(true, ErrorPredicate { e -> e is CancellationException }),
            { onResult?.invoke(false) },
            {
                LocalFollowCityRepository.fetchFollowFromNet()
                LocalFollowCityRepository.getHistoryList()

                onResult?.invoke(true)
            },
        )
    }
}
