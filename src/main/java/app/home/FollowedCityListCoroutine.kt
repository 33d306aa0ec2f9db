/*
 * Fetches the followed-city list from the network on the IO dispatcher and posts it to
 * mFollowCityState, so observers receive it on the main thread.
 */
package app.home

import app.repository.localcity.LocalFollowCityRepository
import app.util3.NewsCoroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getFollowedCityListFromNet(viewModel: NewsViewModel) {
    withContext(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
        val followList = LocalFollowCityRepository.fetchFollowFromNet()
        viewModel.mFollowCityState.postValue(followList)
    }
}
