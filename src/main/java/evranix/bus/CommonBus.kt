/*
 * Only observers create flows, so events posted to an unobserved name are dropped. Flows have no
 * replay and an unbounded buffer for slow collectors.
 */
package evranix.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Events posted to a name that nobody has observed yet are dropped.
 */
open class CommonBus(scope: CoroutineScope) : BaseBus(scope) {
    final override fun beforeObserveEvent(
        lifecycleOwner: LifecycleOwner,
        eventName: String,
        dispatcher: CoroutineDispatcher,
        onReceived: (event: Any) -> Unit
    ) {
        super.beforeObserveEvent(lifecycleOwner, eventName, dispatcher, onReceived)
        // This coroutine waits until the owner's lifecycle scope is cancelled, then removes the
        // name's flow if nothing collects it.
        lifecycleOwner.lifecycleScope.launch {
            try {
                awaitCancellation()
            } finally {
                // Once the owner is gone, drop the flow if nothing collects it anymore.
                if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    val flow = this@CommonBus.getFlow(eventName)
                    // Another owner may still be collecting the same name, so the flow stays while
                    // any subscriber remains.
                    if (flow != null && flow.subscriptionCount.value == 0) {
                        this@CommonBus.flows.remove(eventName)
                    }
                }
            }
        }

    }

    /**
     * Returning only an existing flow is what makes postEvent drop events for names nobody
     * observes.
     */
    final override fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any>? {
        return getFlow(eventName)
    }

    override fun createFlow(): MutableSharedFlow<Any> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = Channel.UNLIMITED
    )
}
