/*
 * Takes a collector and a failure and emits nothing, so no value follows the error.
 */
package com.telrenia.android.localnews.ui.election

import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleNewsErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        error: Throwable
    ) {
        error.message
    }
}
