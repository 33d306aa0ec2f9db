package app.settings2

import app.repository.localcity.LocalFollowCityRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the followed cities and the history list off the main thread and posts both.
internal class FollowCityRequestCoroutine(
  private val viewModel: LocalFollowCityViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Both repository calls run on the IO dispatcher, so postValue is used to hand the pair to the
    // main thread.
    withContext(Dispatchers.IO) {
      val followList = LocalFollowCityRepository.fetchFollowFromNet()
      val historyList = LocalFollowCityRepository.getHistoryList()
      viewModel.followCityLiveData.postValue(
        Pair(
          followList, historyList
        )
      )
    }
  }
}
