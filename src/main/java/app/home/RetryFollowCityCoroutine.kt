/*
 * Bumps the follow-city counter, waits batchSize milliseconds, then switches the view model to the
 * given city and page.
 */
package app.home

import kotlinx.coroutines.delay

class RetryFollowCityCoroutine(
    private val viewModel: NewsViewModel,
    private val cityId: String,
    private val cityName: String,
    private val page: Int
) {
    suspend fun invokeSuspend() {
        viewModel.followCityIndex++
        delay(viewModel.batchSize)
        viewModel.switchCity(cityId, cityName, page)
    }
}
