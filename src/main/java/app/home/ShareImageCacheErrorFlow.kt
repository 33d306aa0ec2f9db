/*
 * Ignores the error and emits 0 as the share-image cache size.
 */
package app.home

import kotlinx.coroutines.flow.FlowCollector

inline suspend fun FlowCollector<Long>.handleShareImageCacheError(e: Throwable) {
    emit(0L)
}
