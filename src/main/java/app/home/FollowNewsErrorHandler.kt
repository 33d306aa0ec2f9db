/*
 * Reacts to a failed followed-news request. On page 1 it flags notifyNoNetwork on the shared data
 * and calls followNews again with it. On later pages it posts empty news marked noNetWork and sets
 * cityFeedFresh.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NewsLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowNewsErrorHandler(
    private val page: Int,
    private val data: NewsLiveData,
    private val viewModel: NewsViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (page == 1) {
            data.notifyNoNetwork = true
            // Launched in viewModelScope, so this work is cancelled with the view model; the
            // exceptionHandler receives failures of the launched job.
            viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                viewModel.followNews(data)
            }
        } else {
            data.noNetWork = true
            viewModel.cityFeedFresh = true
            data.news = mutableListOf()
            viewModel.newsCityLoad.postValue(data)
        }
    }
}
