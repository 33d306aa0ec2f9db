/*
 * Lets posting create a flow. Each flow replays its latest event to new observers and buffers any
 * number of undelivered events for slow ones.
 */
package evranix.bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

open class BufferedBus(scope: CoroutineScope) : BaseBus(scope) {

    final override fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any>? {
        return getFlow(eventName) ?: createFlow().also { flows[eventName] = it }
    }

    override fun createFlow(): MutableSharedFlow<Any>  = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED)

}
