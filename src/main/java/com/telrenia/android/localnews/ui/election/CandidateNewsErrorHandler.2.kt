package com.telrenia.android.localnews.ui.election

import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler of the candidate news flow: it reads the cause's message and swallows the error.
 */
class CandidateNewsErrorHandler : suspend (FlowCollector<*>, Throwable) -> Unit {
    /**
     * Matches the catch action shape; emitting nothing and not rethrowing makes the flow complete
     * quietly instead of failing.
     */
    override suspend fun invoke(collector: FlowCollector<*>, t: Throwable) {
        t.message
    }
}
