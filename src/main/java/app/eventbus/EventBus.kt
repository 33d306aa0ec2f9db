package app.eventbus

import androidx.lifecycle.LifecycleOwner
import evranix.bus.BaseBus
import evranix.bus.CommonBus
import evranix.bus.StickyBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The app's event bus: events go by name (`XEvent::class.java.name`) to a non-sticky channel
 * (dropped when nobody observes the name) or a sticky one (a new observer gets the last event).
 */
class EventBus {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val commonBus = CommonBus(scope)
    private val stickyBus = StickyBus(scope)

    fun channel(isSticky: Boolean): BaseBus = if (isSticky) stickyBus else commonBus
    fun getChannel(isSticky: Boolean) = channel(isSticky)
    fun getBus(isSticky: Boolean) = channel(isSticky)
    fun bus(isSticky: Boolean) = channel(isSticky)
    fun eventChannel(isSticky: Boolean) = channel(isSticky)
    fun getEventChannel(isSticky: Boolean) = channel(isSticky)
    fun eventBus(isSticky: Boolean) = channel(isSticky)
    fun getEventBus(isSticky: Boolean) = channel(isSticky)
    fun with(isSticky: Boolean) = channel(isSticky)
    fun sticky(isSticky: Boolean) = channel(isSticky)
    fun stickyHolder(isSticky: Boolean) = channel(isSticky)
    fun getEmitter(isSticky: Boolean) = channel(isSticky)
    fun eventFlow(isSticky: Boolean) = channel(isSticky)
    fun getEventFlow(isSticky: Boolean) = channel(isSticky)
    fun eventCore(isSticky: Boolean) = channel(isSticky)
    fun sender(isSticky: Boolean) = channel(isSticky)
    fun post(isSticky: Boolean) = channel(isSticky)

    /**
     * Delivers events posted under eventName on dispatcher while owner is alive; an event of
     * another type than T is dropped by the channel.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observeEvent(
        owner: LifecycleOwner,
        eventName: String,
        dispatcher: CoroutineDispatcher,
        onlySticky: Boolean,
        onReceived: (T) -> Unit,
    ): Job = channel(onlySticky).observeEvent(owner, eventName, dispatcher) { onReceived(it as T) }

    fun <T> subscribe(owner: LifecycleOwner, eventName: String, dispatcher: CoroutineDispatcher, onlySticky: Boolean, onReceived: (T) -> Unit) =
        observeEvent(owner, eventName, dispatcher, onlySticky, onReceived)

    fun <T> observe(owner: LifecycleOwner, eventName: String, dispatcher: CoroutineDispatcher, onlySticky: Boolean, onReceived: (T) -> Unit) =
        observeEvent(owner, eventName, dispatcher, onlySticky, onReceived)

    fun <T> register(owner: LifecycleOwner, eventName: String, dispatcher: CoroutineDispatcher, onlySticky: Boolean, onReceived: (T) -> Unit) =
        observeEvent(owner, eventName, dispatcher, onlySticky, onReceived)

    companion object {
        @JvmStatic
        fun getInstance(): EventBus? = EventBusHolder.get()

        @JvmStatic
        fun getDefault(): EventBus? = EventBusHolder.get()

        @get:JvmName("instanceValue")
        val instance: EventBus? get() = EventBusHolder.get()
    }
}
