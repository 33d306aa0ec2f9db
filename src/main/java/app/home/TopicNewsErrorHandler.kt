/*
 * Handles a failed topic news fetch without retrying, and chooses its path by whether the view
 * model's cityIdKey is empty.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.NewsLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class TopicNewsErrorHandler(
    private val viewModel: NewsViewModel,
    private val liveData: NewsLiveData,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        if (TextUtils.isEmpty(viewModel.cityIdKey)) {
            liveData.setNoNetWork(true)
            liveData.setNotifyNoNetwork(true)
            // With no cityIdKey, it shows the no-network state and collects TopicNewsCacheLoader
            // on the IO dispatcher instead.
            viewModel.viewModelScope.launch(
                Dispatchers.IO + NewsCoroutines.exceptionHandler,
                block = { TopicNewsCacheLoader(
                    viewModel,
                    liveData
                ).collect(this) }
            )
        } else {
            // With a cityIdKey, it sets topicFirstLoad and posts an empty list to mediaUserState.
            viewModel.topicFirstLoad = true
            liveData.news = ArrayList()
            viewModel.mediaUserState.postValue(liveData)
        }
    }
}
