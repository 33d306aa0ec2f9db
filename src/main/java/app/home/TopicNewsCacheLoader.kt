/*
 * Loads the stored topic news from the database and wraps each row as a CommonNewsItem. It then
 * fills the NewsLiveData and posts it to mediaUserState.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopicNewsCacheLoader(
    private val viewModel: NewsViewModel,
    private val data: NewsLiveData,
) {
    fun collect(scope: CoroutineScope) {
        scope.launch {
            val newsList = ArrayList<NewsModel.CommonNewsItem>()
            viewModel.repository.db.newsDao().getTopicNews().forEach { news ->
                newsList.add(NewsModel.CommonNewsItem(news))
            }
            // An empty cache flags no-network, so with no stored rows the screen shows the
            // no-network state.
            data.setNoNetWork(newsList.isEmpty())
            data.setNews(newsList)
            // Set before posting, so observers of mediaUserState already see the flag as true.
            viewModel.topicNewsLoaded = true
            viewModel.mediaUserState.postValue(data)
        }
    }
}
