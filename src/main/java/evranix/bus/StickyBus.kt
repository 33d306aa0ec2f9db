/*
 * Posting creates flows that replay the last event to new observers and drop the oldest buffered
 * events when full.
 */
package evranix.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class StickyBus(scope: CoroutineScope) : BufferedBus(scope) {

    override fun createFlow(): MutableSharedFlow<Any> = MutableSharedFlow(1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

}
