/*
 * Decides what follows a failed for-you news request. While forYouFollowCityCount is below three,
 * it relaunches retryForYouNews for the same page. Otherwise it resets the count and reports the
 * failure.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NewsLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsReloadErrorHandler(
    private val viewModel: NewsViewModel,
    private val page: Int,
    private val data: NewsLiveData
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        // Below three errors the page is requested again instead of showing the failure
        var value = true
        if (viewModel.forYouFollowCityCount >= 3) {
            value = false
        }
        if (value) {
            viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                viewModel.retryForYouNews(page)
            }
        }
        if (value.not()) {
            // The reset lets a later sequence of failures start retrying again.
            viewModel.forYouFollowCityCount = 0
            if (page == 0) {
                data.notifyNoNetwork = true
                data.noNetWork = true
                viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                    ForyouNewsFailLoad(viewModel, data)()
                }
                // Returning skips the empty post below; for page 0, ForyouNewsFailLoad produces
                // the failure output instead.
                return
            }
            // For later pages, empty news is posted to forYouNewsLoad and the home feed is marked
            // fresh.
            viewModel.homeFeedFresh = true
            data.news = mutableListOf()
            viewModel.forYouNewsLoad.postValue(data)
        }
    }
}
