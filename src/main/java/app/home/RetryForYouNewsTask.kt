/*
 * Counts a for-you retry, waits batchSize, then reloads that page.
 */
package app.home

import kotlinx.coroutines.delay

@JvmSynthetic
internal suspend fun NewsViewModel.retryForYouNews(pageIndex: Int) {
    forYouFollowCityCount++
    delay(batchSize)
    loadHomeFeed(pageIndex)
}
