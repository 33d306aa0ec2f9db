/*
 * After a location-modify event, refreshes the activity's me badge, but only when the event's
 * isFromLocal is false.
 */
package app.base

import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class LocationModifyCoroutine(private val event: LocationModifyOpenEvent, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (!event.isFromLocal) {
            activity.updateMeBadge()
        }
    }
}
