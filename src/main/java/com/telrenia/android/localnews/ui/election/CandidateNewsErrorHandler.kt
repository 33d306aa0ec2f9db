/*
 * Takes a collector and a failure and emits nothing, so no value reaches the collector after the
 * error.
 */
package com.telrenia.android.localnews.ui.election

import kotlinx.coroutines.flow.FlowCollector

internal class CandidateNewsErrorHandler : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<*>,
        error: Throwable
    ) {
        error.message
    }
}
