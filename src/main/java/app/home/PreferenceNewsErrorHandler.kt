/*
 * Handles a failed preference news fetch for one category and index. While the view model's
 * retryCount is below three, it launches retryPreferenceNews with the same arguments. Otherwise it
 * resets the count and stops retrying.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.network.rsp.NewsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class PreferenceNewsErrorHandler(
    private val viewModel: NewsViewModel,
    private val category: NewsCategory,
    private val index: Int,
    private val liveData: NewsLiveData,
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // after three attempts stop retrying and reset the counter
        if (viewModel.retryCount >= 3) {
            viewModel.retryCount = 0
            if (index == 1) {
                // Index one marks no network but still runs PreferenceNewsJob for the category on
                // the IO dispatcher.
                liveData.noNetWork = true
                liveData.setNotifyNoNetwork(true)
                viewModel.viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutines.exceptionHandler,
                    block = { PreferenceNewsJob(viewModel, category, liveData).run() }
                )
            } else {
                // Later indexes get an empty news list posted to preferenceNewsLoad, with
                // preferenceFresh set.
                viewModel.preferenceFresh = true
                liveData.news = ArrayList()
                viewModel.preferenceNewsLoad.postValue(liveData)
            }
        } else {
            // The retry runs in its own coroutine in viewModelScope, so invoke returns at once.
            viewModel.viewModelScope.launch(
                Dispatchers.IO + NewsCoroutines.exceptionHandler,
                block = { retryPreferenceNews(
                    viewModel,
                    category,
                    index
                ) }
            )
        }
    }
}
