/*
 * Broadcasts a RefreshUserEvent on the event bus if one is registered, then after one second
 * dismisses the fragment's cache dialog on the main thread.
 */
package app.home

import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MeRefreshJob(private val fragment: MeFragment) {

    suspend operator fun invoke() {
        val event = RefreshUserEvent()
        val bus = EventBusHolder.get() as EventBus?
        if (bus != null) {
            // Events are keyed by their class name
            val name = RefreshUserEvent::class.java.name
            bus.channel(false).post(name, event)
        }
        // The delay and the dismissal still run when no bus exists.
        delay(1000)
        withContext(Dispatchers.Main) {
            fragment.cleanCacheDialog?.dismiss()
        }
    }
}
