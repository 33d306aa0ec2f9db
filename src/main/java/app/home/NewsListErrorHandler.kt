/*
 * Handles a failed headlines fetch for one page. While the view model's fetchCount is below three,
 * it launches retryHeadlinesNews for the same page. At three or more it stops: page one gets the
 * no-network state and HeadlinesLoadJob, and later pages get an empty list.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NewsLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class NewsListErrorHandler(
    private val viewModel: NewsViewModel,
    private val pageIndex: Int,
    private val liveData: NewsLiveData,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // after three attempts stop retrying and reset the counter
        if (viewModel.fetchCount >= 3) {
            viewModel.fetchCount = 0
            if (pageIndex == 1) {
                liveData.setNoNetWork(true)
                liveData.setNotifyNoNetwork(true)
                // Page one shows the no-network state but still runs HeadlinesLoadJob on the IO
                // dispatcher.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutines.exceptionHandler,
                    block = { HeadlinesLoadJob(
                        viewModel,
                        liveData
                    ).run() }
                )
            } else {
                // Later pages get an empty list posted to newsLoad, with headLinesFresh set.
                viewModel.headLinesFresh = true
                liveData.news = ArrayList()
                viewModel.newsLoad.postValue(liveData)
            }
        } else {
            viewModel.viewModelScope.launch(
                Dispatchers.IO + NewsCoroutines.exceptionHandler,
                block = { viewModel.retryHeadlinesNews(
                    pageIndex
                ) }
            )
        }
    }
}
