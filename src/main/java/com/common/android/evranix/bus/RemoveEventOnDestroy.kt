/*
 * Attaches an observer to the owner's lifecycle. On ON_DESTROY it looks up the named event's flow
 * and deletes that entry from the bus's flow map, but only when nothing still subscribes. If the
 * bus has no flow under that name, nothing happens.
 */
package com.common.android.evranix.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.startup.ProcessSettings
import evranix.bus.CommonBus
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.removeEventOnDestroy(owner: LifecycleOwner, bus: CommonBus, eventName: String) {
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Drop the event once its owner is gone and nobody is collecting it any more
                bus.getEventFlow(eventName)?.let {
                    // If another owner is still collecting this event, the count is above zero and
                    // the flow stays registered for it.
                    if (it.subscriptionCount.value <= 0) {
                        ProcessSettings.busLogger?.w("auto remove observeEvent:$eventName")
                        bus.flows.remove(eventName)
                    }
                }
            }
        }
    })
}
