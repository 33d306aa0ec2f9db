/*
 * Routes named events through one MutableSharedFlow per name, held in a shared map. Observers
 * collect either inside a lifecycle owner's scope while it is at least CREATED, or directly in a
 * suspending call. Each event reaches the handler through deliver, which logs handler exceptions.
 * Subclasses decide in getOrCreateFlow whether posting may create a flow, and in createFlow how
 * that flow buffers.
 */
package evranix.bus

import app.startup.ProcessSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * observeEvent within a lifecycle owner
 *
 * postEvent in coroutine scope
 */
abstract class BaseBus(val scope: CoroutineScope) {

    /**
     * Keyed by event name. Observers add entries lazily, and posters may too, depending on the
     * subclass.
     */
    val flows = HashMap<String, MutableSharedFlow<Any>>()

    fun observeEvent(
        lifecycleOwner: LifecycleOwner,
        eventName: String,
        dispatcher: CoroutineDispatcher,
        onReceived: (event: Any) -> Unit,
    ): Job {
        val state = Lifecycle.State.CREATED

        beforeObserveEvent(lifecycleOwner, eventName, dispatcher, onReceived)

        ProcessSettings.busLogger?.log("observeEvent:$eventName")
        return lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(state = state) {

                // Created on demand, so an observer can subscribe before anything is posted.
                val flow = getFlow(eventName) ?: createFlow().also { flows[eventName] = it }
                flow.collect {
                    // Each event gets its own child coroutine on the given dispatcher, so
                    // collection does not wait for the handler to finish.
                    launch(dispatcher) {
                        deliver(event = it, onReceived = onReceived)
                    }
                }
            }
        }
    }

    open fun beforeObserveEvent(
        lifecycleOwner: LifecycleOwner,
        eventName: String,
        dispatcher: CoroutineDispatcher,
        onReceived: (event: Any) -> Unit,
    ) { }

    suspend fun observeWithoutLifecycle(
        eventName: String,
        onReceived: (event: Any) -> Unit,
    ) {
        val flow = getFlow(eventName) ?: createFlow().also { flows[eventName] = it }
        // Never returns on its own; it suspends until the caller's coroutine is cancelled, and
        // handlers run inline.
        flow.collect {
            deliver(event = it, onReceived = onReceived)
        }
    }

    fun postEvent(eventName: String, event: Any) {
        ProcessSettings.busLogger?.log("post Event:$eventName")
        scope.launch {
            delay(0)
            // When a subclass returns null here, the event is silently dropped.
            getOrCreateFlow(eventName)?.emit(event)
        }
    }

    /**
     * post, emit, emitEvent and put all just call postEvent.
     */
    fun post(eventName: String, event: Any) = postEvent(eventName, event)

    fun emit(eventName: String, event: Any) = postEvent(eventName, event)

    fun emitEvent(eventName: String, event: Any) = postEvent(eventName, event)

    fun put(eventName: String, event: Any) = postEvent(eventName, event)

    /**
     * Handler exceptions are logged and swallowed, so a failing handler does not cancel the
     * collecting coroutine.
     */
    private fun deliver(event: Any, onReceived: (event: Any) -> Unit) {
        try {
            onReceived(event)
        } catch (e: ClassCastException) {
            ProcessSettings.busLogger?.logError("class cast error on message received: $event", e)
        } catch (e: Exception) {
            ProcessSettings.busLogger?.logError("error on message received: $event", e)
        }
    }

    fun getFlow(eventName: String): MutableSharedFlow<Any>? {
        return flows[eventName]
    }

    fun getEventFlow(eventName: String) = getFlow(eventName)

    abstract fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any>?

    abstract fun createFlow(): MutableSharedFlow<Any>
}
