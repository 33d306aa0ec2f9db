/*
 * Emits 0 to the collector, ignoring the caught cause.
 */
package app.home

import kotlinx.coroutines.flow.FlowCollector

suspend fun newsCacheCatchHandler(
    collector: FlowCollector<Long>,
    cause: Throwable
) {
    collector.emit(0)
}
