/*
 * Loads one page of local news for the current city in the view model's coroutine scope and posts
 * the result to recommendCoverLiveData. A full refresh (refreshType 0) resets the paging state.
 * While hasMore is true, a request is sent with the stored region_token as its cursor. The
 * response updates that token and the repository, and the displayed list is then read back from
 * the repository with a hot-word label row added. Once paging has ended, only repository rows are
 * posted. The view model's area, keyWordStrings, hotWordItems and hotWordNews lists persist across
 * calls, so tags collected on one page carry over to the next.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.api.UserCenter
import app.eventbus.EventBusHolder
import db.GsonHolder
import app.location.CityLocator
import app.news.adapter.FeedTag
import app.request.ProviderRequest as ErrorFilter
import app.request.ErrorPredicate
import app.util3.ErrorReporter as CommonExceptionHelper
import com.telrenia.android.localnews.core.eventbus.NewLocalNewsEvent
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.LocalNews
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * run returns the Job from launch, so callers get the running job without suspending.
 */
fun NewsViewModel.getLocalNews(refreshType: Int) = run {
    viewModelScope.launch {

        // True unless both area and hotWordNews are null or empty; with no areas but one hot-word
        // tag, it is still true.
        fun isFeedRequest() = !(area.isNullOrEmpty() && hotWordNews.isNullOrEmpty())

        try {
            // A full refresh sets hasMore to true so the network branch below is always taken, and
            // it starts the cursor over.
            if (refreshType == 0) {
                hasMore = true
                cityType = 0
                localCache.clear()
            }
            // Carries refreshType with the items; the empty, success and cache branches each post
            // this same object once.
            val newModel = NewsLiveData(mutableListOf(), refreshType)
            if (hasMore) {
                val cityName = CityLocator.instance.cityName()
                val apiCaller = ApiHolder
                val paras = apiCaller.requestFlow {
                    val cityId = CityLocator.instance.cityId()
                    val cityList = HashMap<String, Any>()
                    // city_id is sent only when non-empty, while city, refresh_mode and the
                    // current region_token are always sent.
                    if (!TextUtils.isEmpty(cityId)) {
                        cityList["city_id"] = cityId
                    }
                    cityList["city"] = cityName
                    cityList["refresh_mode"] = refreshType
                    cityList["token"] = region_token
                    fetchLocalNewsWithPaging(
                        cityList
                    ).withoutNullItems()
                }
                // The predicate matches CancellationException only, the same test used by
                // CancellationFilter.
                apiCaller.collectResult(paras, ErrorFilter(true, object : ErrorPredicate {
                    override fun test(e: Throwable): Boolean {
                        return e is CancellationException
                    }
                }), {
                    // This callback, given before the response handler, falls back to
                    // loadNewsByCity when there are areas or hot words, or else posts an empty
                    // list.
                    if (isFeedRequest()) {
                        loadNewsByCity(refreshType)
                    } else {
                        newModel.news = mutableListOf()
                        recommendCoverLiveData.postValue(newModel)
                    }
                }) {
                    // The returned token is the cursor for the next call, and an empty token ends
                    // paging. For example, if the token is empty, hasMore becomes false and the
                    // next non-refresh call takes the cache branch.
                    region_token = it.token
                    offset = 0
                    hasMore = it.token.isNotEmpty()
                    // cityType is taken only from the first page of a refresh.
                    if (refreshType == 0) {
                        cityType = it.empty
                    }

                    it.list?.size
                    hasMore
                    it.token

                    //len==0表示无数据
                    if (it.list.isNullOrEmpty()) {
                        // If a response has no items but still has a token, the code tries
                        // loadNewsByCity. If it has neither, it posts an empty list and skips all
                        // repository writes below.
                        if (hasMore) {
                            loadNewsByCity(refreshType)
                        } else {
                            newModel.news = ArrayList()
                            recommendCoverLiveData.postValue(newModel)
                        }
                        return@collectResult
                    }

                    // Only a full refresh clears the stored local ids, so appended pages keep ids
                    // from earlier pages.
                    if (refreshType == 0) {
                        newsRepository.clearLocal()
                    }

                    // Ids are reset before the LocalNews records are built from them, so the
                    // records take the reset ids.
                    it.list.forEach { news -> news.resetNewsId() }
                    val localNewsList = it.list.map { news -> LocalNews(news.newsId) }
                    newsRepository.insertLocal(localNewsList)

                    val haveNewNews = fetchTopicEnabled
                    val newCount = 0
                    val haveNews = it.list.map { news ->
                        if (fetchTopicEnabled) {
                            // While fetchTopicEnabled is set, the first item that queryLocalById
                            // does not find posts one NewLocalNewsEvent, if a bus exists, and
                            // clears the flag. This stops any further events in this call.
                            if (newsRepository.queryLocalById(news.newsId) == null) {
                                val event = NewLocalNewsEvent(newCount)
                                val bus = EventBusHolder.get()
                                if (bus != null) {
                                    val name = NewLocalNewsEvent::class.java.name
                                    bus.eventCore(false).post(name, event)
                                }
                                fetchTopicEnabled = false
                            }
                        }
                        // Every item is tagged with the city's local news type and type "local"
                        // before it is written to the repository.
                        news.newsType = CityLocator.instance.localNewsType()
                        news.type = "local"
                        newsRepository.insertOrReplace(news)
                    }
                    // The flag is cleared even when no event was posted, so the check runs on at
                    // most one page after the flag is set.
                    if (fetchTopicEnabled) {
                        fetchTopicEnabled = false
                    }

                    // The shown list comes back from the repository rather than from the response,
                    // and isInit is true only on a full refresh. Only the first ten rows feed the
                    // hot-word collection.
                    val list = newsRepository.queryLocalNews(isInit = refreshType == 0).mapIndexed { index, news ->
                        if (index < 10) {
                            // Collect up to three areas, tags and categories from the first news for the hot word row
                            try {
                                // area is never cleared in this function, so once it holds three
                                // distinct entries, later pages add none; keywords follow the same
                                // cap.
                                if (area.size < 3) {
                                    val areaList = news.getAreaListFromJson()
                                    if (!areaList.isNullOrEmpty()) {
                                        for (word in areaList) {
                                            if (area.size < 3 && !area.contains(word)) {
                                                area.add(word)
                                            }
                                        }
                                    }
                                }
                                if (keyWordStrings.size < 3) {
                                    for (tag in news.newsTags) {
                                        val word = tag.trim()
                                        if (word.isNotEmpty() && !keyWordStrings.contains(word) && keyWordStrings.size < 3) {
                                            keyWordStrings.add(word)
                                        }
                                    }
                                }
                                // A category tag is added only if the category exists and the user
                                // has preference categories. Its flag is 1 when the user prefers
                                // the category and 0 otherwise, and tags are kept unique by id.
                                val category = categoryRepository.findCategory(news.categoryId)
                                if (category != null) {
                                    val cachedUser = UserCenter.user
                                    // The cached user is used when present. Otherwise the auth
                                    // model JSON is read from MMKV and parsed with Gson, and the
                                    // result, null on any read or parse failure, is cached in
                                    // UserCenter.user.
                                    val user = if (cachedUser != null) {
                                        UserCenter.user
                                    } else {
                                        val model = try {
                                            var json = ""
                                            try {
                                                val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                                                if (saved != null) {
                                                    json = saved
                                                }
                                            } catch (e: Exception) {
                                                e.toString()
                                            }
                                            GsonHolder.gson.fromJson(json, AuthModel::class.java)
                                        } catch (e: Exception) {
                                            e.toString()
                                            null
                                        }
                                        UserCenter.user = model?.user
                                        UserCenter.user
                                    }
                                    if (user != null) {
                                        val preferenceCategories = user.preferenceCategories
                                        if (preferenceCategories != null) {
                                            val categoryTag = if (preferenceCategories.contains(category.id)) {
                                                FeedTag.CategoryTag(category.name, category.id, 1)
                                            } else {
                                                FeedTag.CategoryTag(category.name, category.id, 0)
                                            }
                                            if (!hotWordItems.any { item -> item.id == categoryTag.id }) {
                                                hotWordItems.add(categoryTag)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                e.toString()
                            }
                        }
                        // Post-type rows become NorPostItem and all others CommonNewsItem; the
                        // cache branch below uses the same mapping.
                        if (news.objType == ObjTypeEnum.Post.type) {
                            news.realPostContent
                            NewsModel.NorPostItem(news)
                        } else {
                            NewsModel.CommonNewsItem(news)
                        }
                    }
                    list.size
                    hasMore
                    area.size
                    keyWordStrings.size
                    hotWordItems.size
                    // The tag row is rebuilt only while it holds fewer than ten tags. It lists
                    // areas first, then keywords whose trimmed text matches no area's show name,
                    // then category tags.
                    if (hotWordNews.size < 10) {
                        hotWordNews.clear()
                        area.toList().forEach {
                            hotWordNews.add(FeedTag.AreaTag(it))
                        }
                        keyWordStrings.toList().onEach { word ->
                            val value = area.find { area ->
                                area.getShowName().trim() == word.trim()
                            }
                            if (value == null) {
                                hotWordNews.add(FeedTag.NormalTag(word))
                            }
                        }

                        // After the clear, at most 3 areas and 3 keywords are added, so nums is at
                        // least 4. For example, 3 areas plus 1 unmatched keyword leaves room for 6
                        // category tags.
                        val nums = 10 - hotWordNews.size
                        hotWordItems.toList().onEachIndexed { index, categoryTag ->
                            if (index < nums) {
                                hotWordNews.add(categoryTag)
                            }
                        }
                    }
                    hotWordNews.size

                    val newList = mutableListOf<NewsModel>()
                    newList.addAll(list)
                    // The label row goes at index 11 only when there are more than 11 rows, so it
                    // follows the first eleven items. With 20 rows the list becomes 21, and with
                    // 11 or fewer no label is shown.
                    if (hotWordNews.isNotEmpty()) {
                        if (newList.size > 11) {
                            newList.add(11, NewsModel.LableItem(hotWordNews))
                        }
                    }
                    newModel.news = newList
                    recommendCoverLiveData.postValue(newModel)
                }
            } else {
                //从数据仓库获取本地数据
                val list = newsRepository.queryLocalNews(isInit = false).map { news ->
                    if (news.objType == ObjTypeEnum.Post.type) {
                        news.realPostContent
                        NewsModel.NorPostItem(news)
                    } else {
                        NewsModel.CommonNewsItem(news)
                    }
                }
                // With paging ended, the repository rows queried with isInit false are posted as
                // they are, with no request and no label row.
                newModel.news = list
                recommendCoverLiveData.postValue(newModel)
            }
        } catch (e: Throwable) {
            e.toString()
            // Errors that reach this catch are reported under the "getLocalNews" tag, and nothing
            // is posted for them.
            CommonExceptionHelper.report("getLocalNews", e)
        }
    }
}
