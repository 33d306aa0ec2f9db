/*
 * Increments fetchCount, waits batchSize, then reloads the headlines page.
 */
package app.home

import kotlinx.coroutines.delay

@JvmSynthetic
internal suspend fun NewsViewModel.retryHeadlinesNews(pageIndex: Int) {
    fetchCount++
    delay(batchSize)
    loadHeadLinesNews(pageIndex)
}
