/*
 * Holds the home screen's state and starts its loads. Most load methods launch a coroutine on the
 * IO dispatcher in viewModelScope, fetch through ApiHolder or read the repository, and post the
 * result to one of the MutableLiveData fields that screens observe. Several feeds are gated by an
 * isFirstLoad flag: while it is set, the call fetches from the network through
 * ApiHolder.collectResult, which gets a request flow, an error handler and a success loader, while
 * later calls post an empty page or read stored news instead. MMKV holds values that methods pass
 * to each other, such as unread_notice_count, key_local_service and the key_consume_category
 * entries. The three hot-word lookups share mutex, so only one recommendation search runs at a
 * time.
 */
package app.home

import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cache.CacheHelper
import app.repository.localcity.LocalFollowCityRepository as FollowCityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.repository.NewsRepository
import app.news.repository.CleanForyouNewsContinuation
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.CityNews
import com.telrenia.android.localnews.model.ForyouNews
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.ext.PairMediatorLiveData
import com.telrenia.android.localnews.model.ext.TripleMediatorLiveData
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.network.rsp.LocalServiceResp
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.weather.data.WeatherInfo
import app.newsrepo.mmkv.MMKVWeatherRepository
import com.tencent.mmkv.MMKV
import app.foryou.Const
import app.foryou.RequestSource
import com.blankj.utilcode.util.ActivityUtils
import db.GsonHolder as GsonUtils
import app.eventbus.EventBus
import header.NewsHeader
import app.news.adapter.FeedTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.location.CityLocator as LocationManager
import media.MediaCache
import app.request.ProviderRequest as RequestOption
import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.ForyouNewsReq
import app.api.UserCenter as UserManager
import app.popup.PopNewsManager
import app.util3.NewsCoroutines as CoroutineHelper
import app.util3.ErrorReporter as ExceptionLogger
import util.LocationHelper
import app.util3.MmkvStore as MmkvUtils
import kotlin.math.min
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Most fields are written from IO-dispatcher coroutines, so every LiveData in this class is set
 * with postValue, which hands the value to the main thread, and never with setValue.
 */
class NewsViewModel : FollowViewModel() {

    /**
     * cleanNewsNoticeBadge stores this as check_notice_remind_seq only when it is larger than the
     * stored value; a smaller or equal value leaves the stored one unchanged.
     */
    var recentNoticeReportSeq = 0L
    /**
     * isOnlyCurrentCityFollowed looks at the follow list only in mode 1; any other value makes it
     * return false.
     */
    var followCityMode = 0
    var ownerCityId = 0
    /**
     * Request time for the headlines page; 0 means none is set, and loadHeadLinesNews then sends
     * the current time in milliseconds.
     */
    var headLinesPageOffset = 0L
    var newsResidentCount = 0
    var forYouFollowCityCount = 0
    var deepLinkNumLoaded = 0L
    var aiSummaryData: News? = null
    var followCityIndex = 0
    var localNewsCount = 0
    var weatherInfo: WeatherInfo? = null

    // Retry counters and paging flags of the feed loaders (app/home/*Task, *Loader, *ErrorHandler).
    var fetchCount = 0
    var retryCount = 0
    // Wait in milliseconds before a retry.
    val batchSize = 1000L
    var headLinesFresh = false
    var homeFeedFresh = false
    var cityFeedFresh = false
    var preferenceFresh = false
    var topicFirstLoad = false
    var topicNewsLoaded = false
    var fetchTopicEnabled = false
    var fetchRecommendEnabled = false
    // Token of the last topic page.
    var cityIdKey = ""
    // Posted once the Local tab's weather, services and consume categories are loaded.
    val weatherLoadedLiveData = MutableLiveData<Boolean>()

    val newsLoad = MutableLiveData<NewsLiveData>()
    val newsRefresh = MutableLiveData<News>()
    val forYouNewsLoad = MutableLiveData<NewsLiveData>()
    val mediaUserRefresh = MutableLiveData<List<NewsMedia>>()
    val preferenceNewsLoad = MutableLiveData<NewsLiveData>()

    /**
     * getLocalServices returns this same list rather than a copy, so callers see entries that
     * loadLocalServices adds later.
     */
    val localService = ArrayList<LocalService>()

    val deepLinkNews = MutableLiveData<News>()

    val newsNoticeBadgeState = MutableLiveData<NewsLiveData>()
    val newsCityLoad = MutableLiveData<NewsLiveData>()
    val followingMediaArrayList = MutableLiveData<NewsModel.FollowMediaItem>()
    /**
     * Its two sources are newsCityLoad, posted by switchCity, and followingMediaArrayList, posted
     * by loadFollowingMedia.
     */
    val followMediaState =
        PairMediatorLiveData<NewsLiveData, NewsModel.FollowMediaItem>(newsCityLoad, followingMediaArrayList)

    val versionResp = MutableLiveData<VersionResp>()

    val newsDetailPatch = MutableLiveData<News>()
    /**
     * These flags choose each loader's branch: while a flag is true the call goes to the network;
     * once it is false, loadHeadLinesNews and loadHomeFeed post an empty list and
     * loadPreferenceNews reads stored news.
     */
    var isFirstLoadCityNews = true
    var isFirstLoadForYouNews = true
    var isFirstLoadHeadLinesNews = true
    var isFirstLoadPreferenceNews = true

    /**
     * Entry 0 is left out by getOtherWeatherInfo, which returns the entries from index 1 on.
     */
    var weatherExtraInfo = ArrayList<WeatherInfo>()

    //media
    val mediaList = ArrayList<MediaDetailModel>()
    val recommendMedia = ArrayList<News>()
    val mediaUserState = MutableLiveData<NewsLiveData>()
    var isFirstLoadMediaUserNews = true
    val cityNewsLoadKeyTime = 100L

    val nonDeepLinkRecommendNews = MutableLiveData<News>()
    val deepLinkRecommendNews = MutableLiveData<News>()
    val goodPostPostNewsDetailData = MutableLiveData<News>()

    //comment
    val isNeedRefreshList = MutableLiveData<Boolean>()
    val detailCommentRefresh = MutableLiveData<Boolean>()

    val publishSuccess = MutableLiveData<Boolean>()
    val comment_create_success = MutableLiveData<Boolean>()

    // Serializes the hot word recommend requests
    val mutex = Mutex()

    var lastPatchPosition = ""

    val newsPasteCheckState = MutableLiveData<Boolean>()
    var deepLinkMedia = ""

    /**
     * requestDeepLinkHotWordRecommendNews clears the deep-link flag only when its request
     * succeeds.
     */
    var isFirstLoadDeepLinkHotWord = true
    var isFirstLoadNonDeepLinkHotWord = true

    val excludeNewsHeaderList = ArrayList<NewsHeader>()
    val excludeMediaHeaderList = ArrayList<AreaKeyWord>()
    val excludeSubHeaderList = ArrayList<String>()
    val excludeSubHeaderItemList = ArrayList<NewsHeader.SubHeader>()
    val deepLinkLikeSet = ArrayList<Long>()
    var deepLinkHotWordNews = ""
    var deepLinkCommentId = ""

    /**
     * loadHomeFeed empties excludeNonDeepLinkNewsHeaderList on every call with loadKey 0, so a
     * fresh home feed starts with no excluded headers.
     */
    val excludeNonDeepLinkNewsHeaderList = ArrayList<NewsHeader>()
    val excludeNonDeepLinkMediaHeaderList = ArrayList<AreaKeyWord>()
    val excludeNonDeepLinkSubHeaderList = ArrayList<String>()
    val excludeNonDeepLinkSubHeaderItemList = ArrayList<NewsHeader.SubHeader>()

    //cache
    val cacheHelper = CacheHelper()

    val textState = MutableLiveData<String>()
    var lastHandledPasteUrl = ""
    var isFirstShow = true
    val newsLocalRefresh = MutableLiveData<NewsLiveData>()

    //关注城市
    val mFollowCityState = MutableLiveData<List<FollowCityListItem>>()

    // MainActivity state
    val userInfoData = MutableLiveData<User>()
    val categoryData = MutableLiveData<Int>()
    val noticeCountData = MutableLiveData<Int>()
    val refreshData = MutableLiveData<Boolean>()
    val exitTipShow = MutableLiveData<Boolean>()
    val hotWordGuideShow = MutableLiveData<Boolean>()
    val hasCoverFlag = MutableLiveData<Boolean>()
    val hasBackFlag = MutableLiveData<Boolean>()
    // The hot-word pop-up's news, whether it has a cover, and whether the pop-up is queued
    // (HotWordDialogHandler); the back pop-up's news, the exit tip, and whether it has a cover
    // (BackPopupHandler).
    val isNeedRefreshHomeListData =
        TripleMediatorLiveData<News, Boolean, Boolean>(nonDeepLinkRecommendNews, hasCoverFlag, hotWordGuideShow)
    val backDoorCommentIsNeedRefresh = TripleMediatorLiveData<News, Boolean, Boolean>(
        goodPostPostNewsDetailData, exitTipShow, hasBackFlag)
    val topicName = MutableLiveData<String>()

    // Results of the feed loaders in app/home (*Load, *Loader, *Job, *Coroutine).
    val recommendCoverLiveData = MutableLiveData<NewsLiveData>()
    val backNewsLiveData = MutableLiveData<News?>()
    val mediaListLiveData = MutableLiveData<List<NewsModel>>()
    val popupNewsLiveData = MutableLiveData<News>()
    val singleNewsLiveData = MutableLiveData<News>()
    val topicNewsData = MutableLiveData<NewsLiveData>()
    val followCityLiveData = MutableLiveData<NewsLiveData>()
    var autoRefresh = false
    // True while the local feed's refresh (refresh) runs.
    @Volatile var mIsRefreshing = false
    /**
     * Set by loadRealLocation and read once by getLatestLocation, which resets it to false.
     */
    var locationRequested = false
    var isPreferenceNewsLoaded = false

    // Paging and tag-row state of the local feed (getLocalNews).
    var hasMore = true
    var cityType = 0
    /**
     * Paging token of the city feed: switchCity sends it on load-more and replaces it with each
     * page's token, and an empty token stops further load-more requests.
     */
    var region_token = ""
    var offset = 0
    val localCache = ArrayList<NewsModel>()
    val area = ArrayList<AreaKeyWord>()
    val keyWordStrings = ArrayList<String>()
    val hotWordItems = ArrayList<FeedTag.CategoryTag>()
    val hotWordNews = ArrayList<FeedTag>()

    /**
     * coroutineScope suspends until every child coroutine launched in the passed scope has ended,
     * so this call returns only after TopicNameFetch's work in it is done.
     */
    suspend fun loadTopicKeyword() = coroutineScope {
        TopicNameFetch(this@NewsViewModel).run(this)
    }

    /**
     * Loads the stored weather and asks for the local tab's popup news.
     */
    fun getWeatherInfo() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            // The stored weather is read before the popup request is started, so weatherInfo is
            // already set when loadLocalPopupNews runs.
            weatherInfo = MMKVWeatherRepository.getCurrentWeather()
            loadLocalPopupNews()
        }
    }

    /**
     * Posts the last category the user added to the preferences, or 0 when there is none.
     */
    fun getLatestFavouriteCategory() {
        // Example: preference categories [3, 7] post 7; a null user, a null list or an empty list
        // all post 0.
        categoryData.postValue(UserManager.user?.preferenceCategories?.lastOrNull() ?: 0)
    }

    fun reloadNewstListIfNeed() {
        // Posts true with no condition checked here.
        refreshData.postValue(true)
    }

    fun noticeBadgeCount() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            // The count is read back from MMKV after fetchNoticeRemind returns and posted capped
            // at 99, e.g. 140 stored posts 99 and 5 posts 5; a failed read posts 0, and a missing
            // key decodes as 0.
            fetchNoticeRemind()
            // fetchNoticeRemind stores the server's count under unread_notice_count.
            val count = try {
                MMKV.defaultMMKV().decodeLong("unread_notice_count")
            } catch (e: Exception) {
                e.toString()
                0L
            }
            noticeCountData.postValue(min(count, 99L).toInt())
        }
    }

    /**
     * Inserts the location prompt at index only when fine location is not granted,
     * LocationHelper's state is 2 and show_foryou_location_item is not true, and returns whether
     * it inserted. A failed MMKV read counts as not shown, so the item is added in that case.
     */
    private fun addForyouLocationItem(list: ArrayList<NewsModel>, index: Int): Boolean {
        val permission = androidx.core.content.ContextCompat.checkSelfPermission(NewsApplication.getContext(), "android.permission.ACCESS_FINE_LOCATION")
        if (permission != PackageManager.PERMISSION_GRANTED && LocationHelper.getState() == 2) {
            val shown = try {
                MMKV.defaultMMKV().decodeBool("show_foryou_location_item", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            if (!shown) {
                list.add(index, NewsModel.ForyouLocationItem())
                return true
            }
        }
        return false
    }

    /**
     * Stores the inlet image under key_consume_inlet_image and the category list through
     * MmkvUtils.putArray when the request succeeds; either part is skipped when it is null.
     * Returns true on both success and failure.
     */
    suspend fun saveConsumeCategory(): Boolean {
        val result = ApiHolder.request { it.getConsumeCategory() }
        val exception = result.exception
        if (exception == null) {
            result.data?.data?.inletImage?.let { inletImage ->
                try {
                    MMKV.defaultMMKV().encode("key_consume_inlet_image", inletImage)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            result.data?.data?.list?.let { list ->
                MmkvUtils.putArray("key_consume_category", list)
            }
        } else {
            exception.toString()
        }
        return true
    }

    /**
     * mediaList is cleared first, so a failed or empty response leaves it empty; otherwise a
     * TopHeaderItem comes first, followed by one MediaHeaderItem per non-null media in server
     * order.
     */
    private suspend fun loadMediaDetail() {
        mediaList.clear()
        val result = ApiHolder.request { it.fetchTopMediaList() }
        val data = result.data?.data
        val exception = result.exception
        if (exception == null) {
            if (!data?.list.isNullOrEmpty()) {
                data?.list.toString()
                data?.list?.let { medias ->
                    val items = medias.filterNotNull().map { MediaDetailModel.MediaHeaderItem(it) }
                    mediaList.add(MediaDetailModel.TopHeaderItem())
                    mediaList.addAll(items)
                }
            }
        }
        exception?.toString()
    }

    /**
     * Appends the fetched services to localService without clearing it first, and stores the
     * response's data as JSON under key_local_service, which getLocalServices parses when
     * localService is empty. Any Throwable is caught here, and true is returned on every path.
     */
    suspend fun loadLocalServices(): Boolean {
        try {
            val result = ApiHolder.request { it.getLocalService() }
            val response = result.data
            val exception = result.exception
            if (exception == null) {
                val list = response?.data?.list
                if (list != null) {
                    val data = response.data
                    data.list.toString()
                    localService.addAll(data.list)
                    //cache data in mmkv
                    try {
                        val mmkv = MMKV.defaultMMKV()
                        if (data == null) {
                            mmkv.removeValueForKey("key_local_service")
                        } else {
                            // Written with the same Gson instance that getLocalServices uses to
                            // parse it back as LocalServiceResp.
                            val json = GsonUtils.getGson().toJson(data)
                            try {
                                MMKV.defaultMMKV().encode("key_local_service", json)
                            } catch (e: Exception) {
                                e.toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    return true
                }
            }
            response.toString()
            exception.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return true
    }

    /**
     * Null entries are dropped before the call; a null keyword list is passed on as null.
     */
    suspend fun translateKeywords(keywords: List<News?>?, what: String) =
        PopNewsManager.getPopRecommendNews(keywords?.filterNotNull(), what)

    /**
     * Always posts a value: when no covered recommendation is found, an empty News is posted
     * instead, while loadBackHotWordNews and loadDeepLinkHotWordNews post nothing in that case.
     * Holding mutex keeps this lookup from overlapping theirs.
     */
    fun fetchNonDeepLinkHotWordNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            mutex.withLock {
                val news = getRecommendWithCover(0) ?: News()
                news.toString()
                news.newsId
                nonDeepLinkRecommendNews.postValue(news)
            }
        }
    }

    /**
     * The first call fetches the category through PreferenceNewsRequestFlow; errors go to
     * PreferenceNewsErrorHandler and the data, with null items removed, goes to
     * PreferenceNewsLoader. Later calls read stored preference news for the category by its name,
     * with loadKey 1 passed as true.
     */
    fun loadPreferenceNews(category: NewsCategory, loadKey: Int) {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            if (isFirstLoadPreferenceNews) {
                try {
                    val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
                    val executor = ApiHolder
                    executor.collectResult(
                        executor.requestFlow { PreferenceNewsRequestFlow(category, loadKey)(it) },
                        RequestOption(true),
                        { PreferenceNewsErrorHandler(this@NewsViewModel, category, loadKey, newsLiveData)(it) },
                        { PreferenceNewsLoader(this@NewsViewModel, loadKey, category, newsLiveData)(it.withoutNullItems()) }
                    )
                } catch (t: Throwable) {
                    // Anything thrown from collectResult is caught here and reported under
                    // getPreferenceNews, so nothing is posted for that call.
                    ExceptionLogger.report("getPreferenceNews", t)
                }
            } else {
                val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
                // Items whose objType is the Post type become NorPostItem, and every other item
                // becomes CommonNewsItem.
                newsLiveData.news = repository.getPreferenceNews(loadKey == 1, category.name).map {
                    if (it.objType == ObjTypeEnum.Post.type) {
                        it.realPostContent
                        NewsModel.NorPostItem(it)
                    } else {
                        NewsModel.CommonNewsItem(it)
                    }
                }
                newsLiveData.loadKey = loadKey
                isFirstLoadPreferenceNews = false
                preferenceNewsLoad.postValue(newsLiveData)
            }
        }
    }

    fun loadRecommendMedia() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            // Each value the DAO flow emits is posted; the coroutine stays suspended in collect
            // until the flow ends or viewModelScope is cancelled.
            repository.newsDb.mediaDao().getRecommendMedia().collect {
                mediaUserRefresh.postValue(it)
            }
        }
    }

    // Retries with another recommendation until one with a cover is found
    suspend fun getRecommendWithCover(recommendCount: Int): News? {
        val news = repository.getRecommendNews()
        if (news != null) {
            if (news.hasCover()) {
                return news
            }
            if (recommendCount <= 5) {
                return getRecommendWithCover(recommendCount + 1)
            }
        }
        return null
    }

    fun loadMore() {
        // Does nothing until topicFirstLoad is set.
        if (topicFirstLoad) loadTopicNewsList()
    }

    /**
     * While isFirstLoadMediaUserNews is true, this fetches through TopicNewsRequestFlow, with
     * TopicNewsErrorHandler and TopicNewsLoader; otherwise it posts an empty list to
     * mediaUserState right away, on the calling thread, without launching a coroutine.
     */
    fun loadTopicNewsList() {
        if (isFirstLoadMediaUserNews) {
            viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
                try {
                    val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = 0)
                    val executor = ApiHolder
                    executor.collectResult(
                        executor.requestFlow { TopicNewsRequestFlow(this@NewsViewModel)(it) },
                        RequestOption(true),
                        { TopicNewsErrorHandler(this@NewsViewModel, newsLiveData)(it) },
                        { TopicNewsLoader(this@NewsViewModel, newsLiveData)(it.withoutNullItems()) }
                    )
                } catch (t: Throwable) {
                    ExceptionLogger.report("getTopicNewsList", t)
                }
            }
        } else {
            val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = 0)
            newsLiveData.news = arrayListOf()
            isFirstLoadMediaUserNews = false
            mediaUserState.postValue(newsLiveData)
        }
    }

    fun loadHeadLinesNews(loadKey: Int) {
        if (isFirstLoadHeadLinesNews) {
            viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
                try {
                    // Example: an offset of 0 sends System.currentTimeMillis(), while a stored
                    // offset of 1700 is sent unchanged as 1700.
                    val requestTime =
                        if (headLinesPageOffset == 0L) System.currentTimeMillis() else headLinesPageOffset
                    val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
                    val executor = ApiHolder
                    executor.collectResult(
                        executor.requestFlow { NewestFlowRequest(loadKey, requestTime)(it) },
                        RequestOption(true),
                        { NewsListErrorHandler(this@NewsViewModel, loadKey, newsLiveData)(it) },
                        { headlinesLoadTask(it.withoutNullItems(), loadKey, newsLiveData) }
                    )
                } catch (t: Throwable) {
                    ExceptionLogger.report("headLinesNews", t)
                }
            }
        } else {
            //have loaded before
            val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
            // The later-load branch posts an empty page with the caller's loadKey to newsLoad,
            // without starting a request.
            newsLiveData.loadKey = loadKey
            newsLiveData.news = arrayListOf()
            isFirstLoadHeadLinesNews = false
            newsLoad.postValue(newsLiveData)
        }
    }

    /**
     * True only in followCityMode 1, when the follow list is empty or holds exactly one city that
     * isSameCity matches with the located city; two or more cities give false.
     */
    fun isOnlyCurrentCityFollowed(): Boolean {
        var result = false
        if (followCityMode == 1) {
            val followCities = FollowCityManager.followList
            // The list is read while holding its own lock, so code that also synchronizes on
            // followList cannot change it during the check.
            val onlyCurrentCity = synchronized(followCities) {
                if (followCities.isEmpty()) {
                    true
                } else if (followCities.size == 1) {
                    val item = followCities[0]
                    item.isSameCity(LocationManager.getCityServiceId(), LocationManager.getCityName())
                } else {
                    false
                }
            }
            if (onlyCurrentCity) {
                result = true
            }
        }
        return result
    }

    fun requestDeepLinkHotWordRecommendNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val executor = ApiHolder
            // The response data is not kept; a success only clears isFirstLoadDeepLinkHotWord, and
            // failures are passed to an empty handler.
            executor.collectResult(
                executor.requestFlow { it.getHotWordRecommendNews() },
                RequestOption(true),
                { },
                { isFirstLoadDeepLinkHotWord = false }
            )
        }
    }

    /**
     * deepLinkCommentId and deepLinkLikeSet are left as they are.
     */
    fun resetDeepLinkState() {
        deepLinkNumLoaded = 0L
        deepLinkHotWordNews = ""
        deepLinkMedia = ""
    }

    /**
     * Adds the unread resident_push rows to the stored remind count, caps the sum at 99 and sends
     * a NoticeBadgeEvent only when it is above 0; e.g. 3 unread and 120 stored gives 99. No event
     * is sent when EventBus.instance is null.
     */
    suspend fun showNoticeBadge() {
        val unReadCount = NewsDb.getInstance(NewsApplication.getContext()).getSavedNewsDao()
            .getUnreadCount("resident_push") ?: 0
        var dbRemindCount = 0L
        try {
            dbRemindCount = MMKV.defaultMMKV().decodeLong("unread_notice_count")
        } catch (e: Exception) {
            e.toString()
        }
        val count = min(unReadCount + dbRemindCount.toInt(), 99)
        if (count > 0) {
            val newsNoticeBadge = NoticeBadgeEvent(count)
            val eventBus = EventBus.instance
            if (eventBus != null) {
                val name = NoticeBadgeEvent::class.java.name
                // The event is posted under its class name as the key.
                eventBus.getEventFlow(false).post(name, newsNoticeBadge)
            }
        }
    }

    /**
     * Posts the version response on success; failures go to an empty handler and post nothing.
     */
    fun checkUpdate() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val executor = ApiHolder
            executor.collectResult(
                executor.requestFlow { it.checkVersion() },
                RequestOption(true),
                { },
                { response -> versionResp.postValue(response) }
            )
        }
    }

    fun cleanNewsNoticeBadge() {
        // Uses a new CoroutineScope rather than viewModelScope, so this work is not cancelled when
        // the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO + CoroutineHelper.exceptionHandler).launch {
            // Marks resident_push read and zeroes unread_notice_count, which are the two parts
            // that showNoticeBadge adds up.
            NewsDb.getInstance(NewsApplication.getContext()).getSavedNewsDao().markAllRead("resident_push")
            var checkSeq = 0L
            try {
                MMKV.defaultMMKV().encode("unread_notice_count", 0L)
            } catch (e: Exception) {
                e.toString()
            }
            try {
                checkSeq = MMKV.defaultMMKV().decodeLong("check_notice_remind_seq")
            } catch (e: Exception) {
                e.toString()
            }
            // Read when the coroutine runs, not when cleanNewsNoticeBadge is called. Example:
            // stored 5 with report 8 stores 8, while stored 9 with report 8 keeps 9.
            val reportSeq = recentNoticeReportSeq
            if (checkSeq < reportSeq) {
                try {
                    MMKV.defaultMMKV().encode("check_notice_remind_seq", reportSeq)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }

    /**
     * Both branches run FollowNewsCoroutine with the same arguments; the first call differs only
     * in clearing isFirstLoadCityNews inside its coroutine.
     */
    fun loadCityNews(loadKey: Int) {
        if (isFirstLoadCityNews) {
            viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
                isFirstLoadCityNews = false
                // The followed media's news (/api/news/followNews) is stored as "follow" news and
                // the stored follow news posted; a failed first page posts the cached ones.
                FollowNewsCoroutine(loadKey, this@NewsViewModel).run()
            }
        } else {
            // Later loads (refresh, a new follow, the next page) fetch the requested page too.
            viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) { FollowNewsCoroutine(loadKey, this@NewsViewModel).run() }
        }
    }

    /**
     * loadKey 0 forces a network load by setting isFirstLoadForYouNews again; any other key after
     * the first load posts an empty page through postEmptyLocalNews.
     */
    fun loadHomeFeed(loadKey: Int) {
        if (loadKey == 0) {
            excludeNonDeepLinkNewsHeaderList.clear()
            isFirstLoadForYouNews = true
        }
        if (isFirstLoadForYouNews) {
            viewModelScope.launch(Dispatchers.IO) {
                val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
                // The first page (/api/news/v2/forUser) is stored as "foryou" news, then the cache is read.
                ApiHolder.collectResult(
                    ApiHolder.requestFlow { it.fetchForYouNews(ForyouNewsReq(LocationManager.currentCode(), 0, "")) },
                    RequestOption(true),
                    { NewsReloadErrorHandler(this@NewsViewModel, loadKey, newsLiveData)(it) },
                ) { page -> page.list?.filterNotNull()?.forEach { it.type = "foryou"; repository.saveNews(it) }
                CleanForyouNewsContinuation(repository)()
                repository.insertForyouNews(page.list.orEmpty().filterNotNull().map { ForyouNews(it.newsId) })
                val newsList = ArrayList<NewsModel>()
                repository.getForyouNews(loadKey == 1).mapTo(newsList) { NewsModel.CommonNewsItem(it) }
                // The location prompt goes first, ahead of the stored news, when
                // addForyouLocationItem's conditions hold.
                addForyouLocationItem(newsList, 0)
                newsLiveData.news = newsList
                // The flag is cleared here only inside the success block.
                isFirstLoadForYouNews = false
                forYouNewsLoad.postValue(newsLiveData)
            } }
        } else {
            postEmptyLocalNews(loadKey)
        }
    }

    /**
     * Posts to goodPostPostNewsDetailData, one of the sources of backDoorCommentIsNeedRefresh;
     * nothing is posted when no covered news is found.
     */
    fun loadBackHotWordNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            mutex.withLock {
                val news = getRecommendWithCover(0)
                news.toString()
                if (news != null) {
                    news.newsId
                    goodPostPostNewsDetailData.postValue(news)
                }
            }
        }
    }

    /**
     * Reads key_consume_category_array_index as the count, then parses each key_consume_category
     * followed by its index with Gson, skipping empty strings; e.g. a count of 3 with entry 1
     * empty yields two categories. If anything throws, the error is recorded with the failing
     * string, all entries and the count are removed, and the categories parsed before the throw
     * are still returned.
     */
    fun getConsumeCategoryList(): List<ConsumeCategory> {
        val list = ArrayList<ConsumeCategory>()
        var tempValue = ""
        try {
            val size = try {
                MMKV.defaultMMKV().decodeInt("key_consume_category_array_index")
            } catch (e: Exception) {
                e.toString()
                0
            }
            tempValue = ""
            for (index in 0 until size) {
                val key = "key_consume_category$index"
                tempValue = try {
                    MMKV.defaultMMKV().decodeString(key) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                if (!TextUtils.isEmpty(tempValue)) {
                    val gson = GsonUtils.getGson()
                    // The TypeToken is plain ConsumeCategory, so each key holds one object and not
                    // a list.
                    list.add(gson.fromJson(tempValue, object : TypeToken<ConsumeCategory>() {}.type))
                }
            }
            return list
        } catch (t: Throwable) {
            try {
                var userInfo = ""
                val crashlytics = FirebaseCrashlytics.getInstance()
                val cachedUser = UserManager.user
                val user: User?
                if (cachedUser != null) {
                    cachedUser.toString()
                    user = UserManager.user
                } else {
                    // When UserManager.user is null, the user is restored from the key_auth_model
                    // JSON and assigned back to UserManager.user before it is reported, so this
                    // crash path also changes the shared user.
                    val authModel = try {
                        val json = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model")
                        } catch (e: Exception) {
                            e.toString()
                            null
                        } ?: ""
                        GsonUtils.getGson().fromJson(json, AuthModel::class.java)
                    } catch (e: Exception) {
                        e.toString()
                        null
                    }
                    val authUser = authModel?.user
                    UserManager.user = authUser
                    authUser.toString()
                    user = UserManager.user
                }
                if (user != null) {
                    userInfo = user.toString()
                }
                crashlytics.setCustomKey("User", userInfo)
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key key_consume_category, tempValue " + tempValue + ", class " +
                        ConsumeCategory::class
                )
                FirebaseCrashlytics.getInstance().recordException(t)
                // Drop the broken cache so it is fetched again
                val mmkv = MMKV.defaultMMKV()
                val count = try {
                    MMKV.defaultMMKV().decodeInt("key_consume_category_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (index in 0 until count) {
                    mmkv.removeValueForKey("key_consume_category$index")
                }
                mmkv.removeValueForKey("key_consume_category_array_index")
            } catch (e: Exception) {
                e.toString()
            }
        }
        return list
    }

    /**
     * Same covered-news search as loadBackHotWordNews under the same mutex, posting to
     * deepLinkRecommendNews; nothing is posted when the search returns null.
     */
    fun loadDeepLinkHotWordNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            mutex.withLock {
                val news = getRecommendWithCover(0)
                if (news != null && !news.hasCover()) {
                    news.toString()
                }
                if (news != null) {
                    news.newsId
                    deepLinkRecommendNews.postValue(news)
                }
            }
        }
    }

    /**
     * Stored news for cityId and cityName are posted to newsCityLoad on every call, whether the
     * request ran, failed or was skipped; with a loadKey other than 0 and no token left, the
     * method only reads the store.
     */
    fun switchCity(cityId: String, cityName: String, loadKey: Int) {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
            // The city's news (/api/news/v3/localNews with its city id) are stored as its "city"
            // news (city_news), then the stored ones are read. loadKey 0 (first load, pull) starts
            // again from the first page; load-more asks the page after the kept token
            // (region_token), while one is left.
            if (loadKey == 0 || region_token.isNotEmpty()) ApiHolder.collectResult(
                ApiHolder.requestFlow { it.fetchLocalNews(hashMapOf("city_id" to cityId, "city" to cityName, "refresh_mode" to loadKey, "token" to if (loadKey == 0) "" else region_token)) },
                RequestOption(true),
            ) { page -> if (loadKey == 0) repository.db.getFavoriteDao().deleteCityNewsByKey(cityName)
                region_token = page.token
                page.list?.filterNotNull()?.forEach { it.type = "city"; it.newsType = cityName; repository.saveNews(it) }
                repository.insertCityNews(page.list.orEmpty().filterNotNull().map { CityNews(it.newsId, cityName) }) }
            newsLiveData.news = repository.getCityNewsById(cityId, cityName, false)
                .map { NewsModel.CommonNewsItem(it) }
            newsCityLoad.postValue(newsLiveData)
        }
    }

    /**
     * Falls back to MediaCache's list when the repository has none. The item keeps the full count
     * but at most the first four medias, e.g. 10 followed medias give a count of 10 with four
     * shown.
     */
    fun loadFollowingMedia() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            var medias: List<NewsMedia> = repository.getFollowingMedias()
            if (medias.isEmpty()) {
                val cached = MediaCache.instance?.medias
                if (cached != null) {
                    medias = cached
                }
            }
            val item = NewsModel.FollowMediaItem(ArrayList(), medias.size)
            val firstMedias = ArrayList<NewsMedia>()
            for ((index, media) in medias.withIndex()) {
                if (index >= 4) {
                    break
                }
                firstMedias.add(media)
            }
            item.medias = firstMedias
            followingMediaArrayList.postValue(item)
        }
    }

    /**
     * Posts an empty page with the given loadKey to forYouNewsLoad; loadHomeFeed uses it for calls
     * after its first load.
     */
    fun postEmptyLocalNews(loadKey: Int) {
        val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
        newsLiveData.loadKey = loadKey
        newsLiveData.news = arrayListOf()
        forYouNewsLoad.postValue(newsLiveData)
    }

    /**
     * Only the first item of the page is posted to newsRefresh; an empty or null list posts
     * nothing, and failures go to an empty handler.
     */
    fun loadForyouPopupNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val executor = ApiHolder
            executor.collectResult(
                executor.requestFlow { it.getForyouPopupRecommendNews() },
                RequestOption(true),
                { },
                { page -> page.list?.firstOrNull()?.let { newsRefresh.postValue(it) } }
            )
        }
    }

    /**
     * Returns a new list, so callers can change it without touching weatherExtraInfo; with 0 or 1
     * entries it is empty, and with 3 it holds entries 1 and 2.
     */
    fun getOtherWeatherInfo(): List<WeatherInfo> {
        val list: ArrayList<WeatherInfo>
        if (weatherExtraInfo.size > 1) {
            list = ArrayList()
            val weathers = weatherExtraInfo
            list.addAll(weathers.subList(1, weathers.size))
        } else {
            list = ArrayList()
        }
        return list
    }

    /**
     * Reads stored local news only, with loadKey 1 passed as true; no request is made here.
     */
    fun loadLocalNews(loadKey: Int) {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val newsLiveData = NewsLiveData(news = arrayListOf(), loadKey = loadKey)
            newsLiveData.news = repository.getLocalNews(loadKey == 1).map { NewsModel.CommonNewsItem(it) }
            newsLocalRefresh.postValue(newsLiveData)
        }
    }

    /**
     * Only the first popup item goes to deepLinkNews; getWeatherInfo calls this after it reads the
     * stored weather.
     */
    fun loadLocalPopupNews() {
        viewModelScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            val executor = ApiHolder
            executor.collectResult(
                executor.requestFlow { it.getLocalPopupRecommendNews() },
                RequestOption(true),
                { },
                { page -> page.list?.firstOrNull()?.let { deepLinkNews.postValue(it) } }
            )
        }
    }

    /**
     * Returns localService when it is filled; otherwise it tries the key_local_service cache,
     * adding the cached list to localService and returning that list.
     */
    fun getLocalServices(): List<LocalService>? {
        var list: ArrayList<LocalService>? = null
        if (localService.isEmpty()) {
            val resp = try {
                var json = ""
                try {
                    val value = MMKV.defaultMMKV().decodeString("key_local_service")
                    if (value != null) {
                        json = value
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                // A parse failure is caught and leaves resp null, the same result as a missing
                // cache.
                GsonUtils.getGson().fromJson(json, LocalServiceResp::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            if (resp != null && resp.list.isNotEmpty()) {
                localService.addAll(resp.list)
                list = localService
            } else {
                // This call still returns null. The launched request fills localService and the
                // cache for later calls.
                CoroutineHelper.appScope.launch {
                    loadLocalServices()
                }
            }
        } else {
            list = localService
        }
        return list
    }

    // The For You and Local tabs' refresh calls, each pointed at the loader that does the work.

    /**
     * Looks the city up again from the device when location is granted (state 2 or more) and an
     * activity is shown. The lookup ends with a LocationEvent, which reloads the tabs. isClearProvince
     * first drops the stored GPS city, so the lookup is compared with the saved city only.
     */
    fun loadRealLocation(isClearProvince: Boolean) {
        val activity = ActivityUtils.getTopActivity()
        // Both conditions must hold for a lookup to start: a location state of 2 or more and a top
        // activity; otherwise the flag stays false and the method returns at once.
        locationRequested = LocationHelper.getState() >= 2 && activity != null
        if (!locationRequested) return
        if (isClearProvince) {
            try {
                MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
            } catch (e: Exception) {
                e.toString()
            }
        }
        LocationManager.locateCity(activity)
    }

    /**
     * True when loadRealLocation started a lookup for this request: its LocationEvent reloads the feed,
     * so the caller skips its own load. The answer is given once.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getLatestLocation(isClearProvince: Boolean, source: RequestSource): Boolean {
        val requested = locationRequested
        // Cleared at once, so a second call for the same lookup returns false.
        locationRequested = false
        return requested
    }

    /** Pull to refresh: the home feed starts again from its first page; offset is the list's size. */
    fun loadByPull(channel: String, offset: Int) {
        // Only CHANNEL_BUSINESS_HOME triggers a load; every other channel, and the offset
        // argument, are ignored.
        if (channel == Const.CHANNEL_BUSINESS_HOME) {
            loadHomeFeed(0)
        }
    }

    /** Retry after an empty feed: the channel is loaded from the start. */
    fun loadRefresh(channel: String) = loadByPull(channel, 0)

    /** The local feed's paging token, handed to the detail screen's continue-reading pages. */
    val loadParam: String get() = region_token

    /**
     * Returns region_token, the same value as loadParam.
     */
    val loadKey: String get() = region_token

    /** Runs one local feed load (getLocalNews); mIsRefreshing stays true until it ends. */
    fun refresh(code: Int?) {
        // Set before the load starts and cleared in invokeOnCompletion, which runs on success,
        // failure or cancellation; a null code loads with 0.
        mIsRefreshing = true
        getLocalNews(code ?: 0).invokeOnCompletion { mIsRefreshing = false }
    }
}
