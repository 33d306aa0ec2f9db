/*
 * Increments localNewsCount, waits batchSize, then reloads the local-news page.
 */
package app.home

import kotlinx.coroutines.delay

@JvmSynthetic
internal suspend fun NewsViewModel.retryLocalNews(pageIndex: Int) {
    localNewsCount++
    delay(batchSize)
    loadLocalNews(pageIndex)
}
