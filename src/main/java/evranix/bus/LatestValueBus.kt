/*
 * Keeps CommonBus's observer-created flows but buffers only one event, so a slow collector
 * receives just the newest.
 */
package evranix.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class LatestValueBus(scope: CoroutineScope) : CommonBus(scope) {

    override fun createFlow(): MutableSharedFlow<Any> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

}
