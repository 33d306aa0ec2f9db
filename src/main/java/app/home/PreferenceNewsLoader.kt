/*
 * Handles a successful preference news page. It stores the returned items and their category links
 * in the repository, then reads the category's list back, wraps each row as a NewsModel item and
 * posts the result to preferenceNewsLoad. When pageSize is 1, a refresh event first reports how
 * many fetched items were not stored before, and then the category's stored links are cleared.
 */
package app.home

import app.news.repository.NewsRepository
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.PreferenceNews
import com.telrenia.android.localnews.network.event.NewsRefreshEvent
import app.home.NewsPageResponse as PageResponse
import com.telrenia.android.localnews.network.rsp.NewsCategory
import java.util.ArrayList

class PreferenceNewsLoader(
    private val viewModel: NewsViewModel,
    private val pageSize: Int,
    private val category: NewsCategory,
    private val liveData: NewsLiveData,
) :suspend (PageResponse) -> Unit {
    private val repository: NewsRepository
        get() = viewModel.repository

    override suspend fun invoke(rsp: PageResponse) {
        viewModel.retryCount = 0
        // preferenceFresh is true when nextPage differs from pageSize; a BottomItem is appended
        // only when it is false.
        viewModel.preferenceFresh = rsp.nextPage != pageSize

        liveData.loadKey = rsp.nextPage
        if (rsp.list.isNullOrEmpty()) {//刷新无数据
            liveData.news = ArrayList()
            viewModel.preferenceNewsLoad.postValue(liveData)
            return
        }

        val list = rsp.list
        val idList = ArrayList<Long>()
        list.forEach {
            // Ids are reset before idList is filled, so idList and the PreferenceNews rows both
            // use the reset ids.
            it.resetNewsId()
        }

        val preferenceList = list.map {
            idList.add(it.newsId)
            PreferenceNews(it.newsId, category.id, category.name)
        }
        if (pageSize == 1) {
            val localNewsId = viewModel.repository.getPreferenceNews(rsp.list.size)
            // number of fetched items that are not stored locally yet
            val lastExposureNum = if (localNewsId.isEmpty()) {
                rsp.list.size
            } else {
                idList.size - localNewsId.count {
                    idList.contains(it.newsId)
                }
            }
            if (lastExposureNum > 0) {
                NewsRefreshEvent.onEvent(lastExposureNum, category.name)
            }
            // Clearing happens after the comparison, because the comparison reads the old rows.
            repository.clearPreferenceNews(category.id)
        }
        repository.insertPreferenceNews(preferenceList)
        rsp.list.map {
            it.newsType = it.mediaId.toString()
            it.type = category.name
            repository.insertNews(it)
        }

        val mediaList = ArrayList<NewsModel>()
        // Each Post row becomes a NorPostItem after its realPostContent is read; every other
        // objType becomes a CommonNewsItem.
        repository.getPreferenceNewsList(pageSize == 1, category.name).map {
            when (it.objType) {
                ObjTypeEnum.Post.type -> {
                    it.realPostContent
                    NewsModel.NorPostItem(it)
                }
                else -> {
                    NewsModel.CommonNewsItem(it)
                }
            }
        }.run {
            mediaList.addAll(this)
        }
        if (!viewModel.preferenceFresh) {
            mediaList.add(NewsModel.BottomItem(""))
        }
        liveData.news = mediaList
        viewModel.preferenceNewsLoad.postValue(liveData)
    }
}
