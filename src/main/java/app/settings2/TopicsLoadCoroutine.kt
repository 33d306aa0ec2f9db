/*
 * Requests the user's preferences as a flow and collects it through ApiHolder, posting the
 * result's list into the view model's topicsLiveData.
 */
package app.settings2

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// Loads the topic list; an empty list is posted when the request fails.
internal class TopicsLoadCoroutine(
  private val viewModel: TopicsManagerViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val flow = ApiHolder.requestFlow {
      fetchUserPreferences()
    }
    // The third argument handles failure and the fourth receives the result, whose list is posted.
    ApiHolder.collectResult(
      flow, ProviderRequest(true,
        ErrorPredicate { it is CancellationException }), {
        viewModel.topicsLiveData.postValue(arrayListOf())
      }, {
        viewModel.topicsLiveData.postValue(it.list)
      })
  }
}
