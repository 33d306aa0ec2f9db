/*
 * Builds a deleteUserPreferences request carrying the keywords, collects its result flow through
 * ApiHolder, and posts false or true to syncResultLiveData.
 */
package app.settings2

import app.api.ApiHolder
import app.request.ErrorPredicate
import app.request.ProviderRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// Sends the keyword list to the server and posts whether it succeeded.
internal class TopicsSyncCoroutine(
  private val keywords: ArrayList<String>,
  private val viewModel: TopicsManagerViewModel
) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val flow = ApiHolder.requestFlow {
      // The keywords go into the request map under the key keywords_list.
      deleteUserPreferences(HashMap<String, Any>().apply {
        this["keywords_list"] = keywords
      })
    }
    // Because the collector posts with postValue, observers get the result on the main thread.
    ApiHolder.collectResult(
      flow, ProviderRequest(true,
        ErrorPredicate { it is CancellationException }), {
        viewModel.syncResultLiveData.postValue(false)
      }, {
        viewModel.syncResultLiveData.postValue(true)
      })
  }
}
