package app.home

import android.text.TextUtils
import app.news.repository.NewsRepository
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.TopicNews
import app.home.NewsPageResponse as PageResponse
import java.util.ArrayList

/**
 * Stores a topic page and posts the topic news kept since the first page, not just this page.
 */
class TopicNewsLoader (
    private val viewModel: NewsViewModel,
    private val liveData: NewsLiveData,
) : suspend (PageResponse) -> Unit {
    private val repository: NewsRepository
        get() = viewModel.repository

    override suspend fun invoke(rsp: PageResponse) {
        val lastSpecialTopicId = rsp.topicId
        // An empty key marks a first page, so stale topic rows are dropped. This must run before
        // cityIdKey is overwritten below.
        if (TextUtils.isEmpty(viewModel.cityIdKey)) {
           repository.clearTopicNews()
        }
        viewModel.cityIdKey = rsp.token
        // True when the response returned a token for the next request.
        viewModel.topicFirstLoad = !TextUtils.isEmpty(viewModel.cityIdKey)
        liveData.loadKey = rsp.nextPage
        if (rsp.list.isNullOrEmpty()) {//刷新无数据
            liveData.news = ArrayList()
            viewModel.mediaUserState.postValue(liveData)
            return
        }
        val topicNewsList = rsp.list.map { TopicNews(it.newsId) }
        repository.insertTopicNews(topicNewsList)

        val logBuilder = StringBuilder("topicNews getTopicNewsList 本地 size=")
        logBuilder.append(repository.database.topicNewsDao().getAllTopicNews().size).append(' ')
        rsp.list.map {
            it.topicId = lastSpecialTopicId
            it.newsType = it.mediaId.toString()
            it.type = "topic"
            // A row of its own (the news may be stored under other types too), in place of an
            // earlier topic copy.
            repository.database.newsDao().deleteByTypeAndIds(it.type, listOf(it.newsId))
            repository.database.newsDao().insert(it)
        }
        // Reads the topic rows whose ids topic_news keeps, this page's and earlier pages' since the first.
        val mediaList = repository.database.getTopicNewsList().map {
            NewsModel.CommonNewsItem(it)
        }
        liveData.news = mediaList
        viewModel.mediaUserState.postValue(liveData)

    }
}
