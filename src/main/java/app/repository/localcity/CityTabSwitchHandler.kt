/*
 * Callback taking a success flag that, when true, posts a ManageCityTabSwitchEvent with the city's
 * serviceCityId to the event bus, keyed by the event class name.
 */
package app.repository.localcity

import com.telrenia.android.localnews.core.eventbus.ManageCityTabSwitchEvent
import com.telrenia.android.localnews.model.City
import app.eventbus.EventBus
import app.eventbus.EventBusHolder

class CityTabSwitchHandler(val city: City) : (Boolean) -> Unit {
    /**
     * Always true, so only the success argument decides whether an event is posted.
     */
    val enabled = true
    override fun invoke(success: Boolean) {
        if (enabled && success) {
            val event = ManageCityTabSwitchEvent(city.serviceCityId)
            // If the provider yields no bus, the event is dropped without error.
            val bus = EventBusHolder.provider.get() as EventBus?
            if (bus != null) {
                val name = ManageCityTabSwitchEvent::class.java.name
                bus.getEventChannel(false).post(name, event)
            }
        }
    }
}
