/*
 * Posts every value the collected flow emits, cast to a NewsModel list, into the view model's
 * mediaListLiveData.
 */
package app.home

import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.flow.FlowCollector

class LiveListCollector<T>(private val viewModel: NewsViewModel) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        viewModel.mediaListLiveData.postValue(value as List<NewsModel>)
    }
}
