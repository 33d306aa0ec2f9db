package app.home

import androidx.lifecycle.viewModelScope
import app.news.adapter.FeedTag
import app.news.repository.NewsRepository
import app.newsrepo.mmkv.MMKVNewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.network.req.LocalPageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// What the local feed's loader (getLocalNews) calls on the view model, its repositories and the
// models, each pointed at the member that does that work.

internal val NewsViewModel.newsRepository: NewsRepository get() = repository

internal val NewsViewModel.categoryRepository: MMKVNewsRepository get() = MMKVNewsRepository()

internal fun MMKVNewsRepository.findCategory(categoryId: Int) = getCategoryById(categoryId)

internal suspend fun NewsRepository.insertLocal(list: List<com.telrenia.android.localnews.model.LocalNews>) =
    insertLocalNews(list)

/** The stored local copy of a news item, before this page stores it. */
internal suspend fun NewsRepository.queryLocalById(newsId: Long) = getPushNews("local", newsId)

internal suspend fun NewsRepository.insertOrReplace(news: News) = saveNews(news)

/**
 * The local feed as stored: every page fetched since the last fresh load (which clears the list),
 * so a fresh load and a further page read the same rows.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun NewsRepository.queryLocalNews(isInit: Boolean) = getLocalNews()

internal val News.newsTags: List<String> get() = getNewsTags()

internal val FeedTag.CategoryTag.id: Int get() = categoryId

/** This reply with its missing (null) news items left out. */
internal fun Flow<BaseResponse<LocalPageResponse<News?>>?>.withoutNullItems(): Flow<BaseResponse<LocalPageResponse<News>>?> =
    map { reply ->
        reply?.let { r ->
            BaseResponse(r.code, r.message, r.data?.let { LocalPageResponse(it.token, it.list?.filterNotNull(), it.empty) })
        }
    }

/**
 * The local feed without the server's paging: the local news stored for the city. A fresh load
 * (0) shows them as the offline state (LocalNewsLoad); a further page keeps its load key
 * (LocalNewsRefresh).
 */
internal fun NewsViewModel.loadNewsByCity(refreshType: Int) {
    viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
        val data = NewsLiveData(mutableListOf(), refreshType)
        if (refreshType == 0) {
            LocalNewsLoad(this@loadNewsByCity, data)()
        } else {
            LocalNewsRefresh(this@loadNewsByCity, data)()
        }
    }
}
