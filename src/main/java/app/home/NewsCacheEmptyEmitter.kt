/*
 * Emits 0 as the cache size, ignoring the given throwable.
 */
package app.home

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Long>.emitEmptyCache(t: Throwable) {
    emit(0L)
}
