/*
 * Keeps two queues of news IDs for notifications, one for the normal push and one for the resident
 * bar, and hands out one news item per request through ResultCallback. Each refill calls the push
 * API with a continuation token kept in MMKV, stores the page through NewsRepository, chains to
 * further pages while too few rows arrive, then reads rows back from the database into a queue.
 * Callers pop IDs from the queue head, skip rows that are missing or already seen, mark the chosen
 * row as shown and report it. The queues and shownNews live in the companion object, so all
 * instances share them, and fetch times stored in MMKV decide when a refill runs.
 */
package push

import android.net.Uri
import app.api.ApiHolder
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.event.CoustomNewsPushEvent
import com.telrenia.android.localnews.network.req.PushReq
import com.tencent.mmkv.MMKV
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telrenia.android.localnews.GlideApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiCaller
import app.news.repository.NewsRepository
import app.util3.NewsCoroutines as AppScope
import app.util3.dpToPx
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 推送数据源
 */
class PushDataSource {
    /**
     * Guards getResidentNewsData against overlapping runs; it is set there, cleared on each of its
     * exits, and also cleared by every exit of processResidentNews.
     */
    private var isFetching = false
    // 当前正要推的新闻
    private var currentNews: News? = null
    /**
     * Every database read and write in this class goes through this one repository, built on the
     * application's database instance.
     */
    private val newsDao = NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))
    val newsRepository: NewsRepository get() = newsDao
    /**
     * Each token holds the last continuation token of its queue; the getters reload it from MMKV
     * before a fresh fetch, and each page response overwrites it.
     */
    var residentPushToken = ""
    var normalPushToken = ""

    /**
     * 距上次拉取是否已超过间隔
     */
    fun isFetchTimeExpired(key: String): Boolean {
        // A missing key or a read error counts as time 0, so the interval has expired. Example: a
        // stored 1,000,000 ms and a current 1,500,000 ms give 500,000, which is less than 600,000,
        // so the result is false.
        return try {
            MMKV.defaultMMKV().decodeLong(key)
        } catch (e: Exception) {
            e.toString()
            0L
        }.run {
            System.currentTimeMillis() - this >= DATA_FETCH_INTERVAL
        }
    }

    // 获取扫描推送内容
    suspend fun getNormalNewsFromCache(): News? {
        // Pops IDs from the head until one yields a usable row. IDs with no row are dropped, and
        // rows without a cover or matching a shownNews entry by ID, title or link are marked shown
        // in the database and dropped. Returns null once the queue runs out.
        var news: News? = null
        while (news == null) { // 第一条丢弃或者不存在
            if (normalPushNewsIds.isNullOrEmpty()) {
                return null
            }
            val removedId = normalPushNewsIds.removeAt(0)
            news = newsDao.getPushNews("news_push", removedId)
            if (news != null && !news.hasCover()) {
                newsDao.markNewsPushShow(news.newsId)
                news = null
                continue
            } else if (news != null) {
                val cached: News = news
                for (it in shownNews) {
                    if (cached.newsId == it.newsId || cached.title == it.title || cached.linkUrl == it.linkUrl) {
                        // 显示过了
                        newsDao.markNewsPushShow(cached.newsId)
                        news = null
                    }
                }
            }
        }
        return news
    }

    /**
     * Refills when the last fetch is at least an hour old, the queue is empty or it holds fewer
     * than two IDs. For example, a fetch 30 minutes ago with one queued ID still refills, while
     * three IDs do not. A refill clears shownNews and restarts from the stored token.
     */
    suspend fun getNormalPushNews(callback: ResultCallback<News>) {
        try {
            // 时间超过一小时或者数据不足两条
            val needRefresh = System.currentTimeMillis() - (
                try {
                    MMKV.defaultMMKV().decodeLong(LAST_NORMAL_PUSH_FETCH_TIME)
                } catch (e: Exception) {
                    e.toString()
                    0L
                }
                ) >= 1 * 60 * 60 * 1000 || normalPushNewsIds.isNullOrEmpty()
            if (needRefresh || normalPushNewsIds.isNullOrEmpty() || normalPushNewsIds.size < 2) {
                shownNews.clear()
                // 扫描新闻
                val oldToken = try {
                    MMKV.defaultMMKV().decodeString(NORMAL_PUSH_TOKEN) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                this.normalPushToken = oldToken
                getNormalPushNewsData(PushReq(3, normalPushToken), 0)
                // 尝试拉取后重置刷新时间
                try {
                    // The time is stamped whether or not the request succeeded, so the hourly
                    // check restarts either way.
                    MMKV.defaultMMKV().encode(LAST_NORMAL_PUSH_FETCH_TIME, System.currentTimeMillis())
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // 从 db 从本地取一条数据用于推送
            if (normalPushNewsIds.isEmpty()) {
                callback.onFailure()
            } else {
                // The popped ID leaves the queue even when the row is then rejected for being
                // neither custom nor in a non-zero push group.
                val pushNews = getNormalNewsFromCache()
                if (pushNews == null) callback.onFailure()
                pushNews?.run {
                    // Accepted rows go into shownNews, get pushShown set to 1, and are saved and
                    // marked shown before onSuccess, so later pops skip them.
                    if (isCustomNewsForPush() || this.pushGroup != 0) {
                        shownNews.add(this)
                        this.pushShown = 1
                        newsDao.updateNews(this)
                        newsDao.markNewsPushShow(newsId)
                        newsDao.db.newsDao().queryNewsByNewsId(newsId)
                        callback.onSuccess(this)
                    } else {
                        callback.onFailure()
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the fetch or the database ends in onFailure instead of
            // propagating.
            callback.onFailure()
        }
    }

    /**
     * An error or an empty body returns without touching the queue. Otherwise the queue is
     * cleared, the new token is saved to MMKV and the page is stored as type 2 rows, with count
     * taken from addPushNews.
     */
    suspend fun getNormalPushNewsData(req: PushReq, preCount: Int) {
        val res = ApiCaller.request(ApiHolder) { api -> api.fetchPushNews(req) }
        val data = res.data
        if (res.error != null || data == null) {
            res.error?.message
            return
        }
        // 不管是否有数据都清空一次
        val pageResponse = data.data ?: return
        normalPushNewsIds.clear()
        var count = 0
        val token = pageResponse.token
        normalPushToken = token
        try {
            MMKV.defaultMMKV().encode(NORMAL_PUSH_TOKEN, token)
        } catch (e: Exception) {
            e.toString()
        }
        pageResponse.list?.let { pushList ->
            count = newsDao.addPushNews(2, pushList.filterNotNull())
        }
        // Pages with fewer than 5 new rows chain into the next page while a token remains. The
        // final load uses this page's count plus the earlier pages' counts.
        if (count < 5 && token.isNotEmpty()) {
            // 数据太少
            req.token = normalPushToken
            getNormalPushNewsData(req, count + preCount)
            return
        }
        // Example: pages returning 3 and then 6 rows give 3 < 5, so a second call runs with
        // preCount 3. Then 6 ≥ 5, so 9 rows are read here.
        val pushList = newsDao.getNormalPushNews(count + preCount).orEmpty()
        // Each ID is inserted at the head, so the last row of the list ends up first in line. Rows
        // in push group 9 or 3 also report an arrive event, and a failure on one row is printed
        // while the rest continue.
        pushList.forEach {
            try {
                if (it.pushGroup == 9 || it.pushGroup == 3) {
                    CoustomNewsPushEvent.onPushEvent("arrive", it.newsId.toString())
                }
                normalPushNewsIds.size
                // 最新的插到队列头
                normalPushNewsIds.add(0, it.newsId)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        normalPushNewsIds.size
        normalPushNewsIds.toString()
    }

    /**
     * 获取常驻推送 news
     */
    suspend fun getResidentNews(callback: ResultCallback<News>) {
        // A limit of 0 serves straight from the queue. Otherwise an empty queue is filled before
        // serving, while a non-empty queue serves first and refills afterwards for the next call.
        val fetchSize = getResidentFetchLimit()

        if (fetchSize == 0) {
            processResidentNews(callback)
            return
        }
        // 常驻推送用local token
        this.residentPushToken = try {
            MMKV.defaultMMKV().decodeString(RESIDENT_PUSH_TOKEN) ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        // 确保常驻推送数据加载完毕
        if (residentPushNewsIds.isEmpty()) {
            // 第一次需要加载
            getResidentNewsData(PushReq(1, this.residentPushToken), fetchSize, false, 0)
            try {
                MMKV.defaultMMKV().encode(RESIDENT_PUSH_TIME, System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
            processResidentNews(callback)
            return
        }
        residentPushNewsIds.size
        // processResidentNews clears isFetching on every exit, so the refill that follows is not
        // skipped by the guard.
        processResidentNews(callback)
        getResidentNewsData(PushReq(1, this.residentPushToken), fetchSize, false, 0)
        try {
            MMKV.defaultMMKV().encode(RESIDENT_PUSH_TIME, System.currentTimeMillis())
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Recursive calls pass force, so the flag set earlier in the same chain does not stop them.
     * Unlike the normal queue, this queue is cleared only after the last page, so a failed fetch
     * leaves the old IDs in place.
     */
    suspend fun getResidentNewsData(req: PushReq, fetchSize: Int, force: Boolean, preCount: Int) {
        // 避免重复拉取
        if (isFetching && !force) return
        isFetching = true
        val res = ApiCaller.request(ApiHolder) { api -> api.fetchPushNews(req) }
        val data = res.data
        if (res.error != null || data == null) {
            // Each early exit clears the flag; otherwise later non-forced fetches would stop at
            // the guard.
            isFetching = false
            return
        }
        val pageResponse = data.data ?: run {
            isFetching = false
            return
        }
        var count = 0
        val token = pageResponse.token
        residentPushToken = token
        try {
            MMKV.defaultMMKV().encode(RESIDENT_PUSH_TOKEN, token)
        } catch (e: Exception) {
            e.toString()
        }
        pageResponse.list?.let { pushList ->
            count = newsDao.addPushNews(1, pushList.filterNotNull())
        }
        // With fetchSize 10 the threshold is 10 / 2 = 5, so a page of 4 new rows with a non-empty
        // token chains to the next page.
        if (count < fetchSize / 2 && token.isNotEmpty()) {
            // 数据太少
            req.token = residentPushToken
            getResidentNewsData(req, fetchSize, true, count + preCount)
            return
        }
        residentPushNewsIds.clear()
        // preCount is the running total of earlier pages' counts. For example, pages of 2, 3
        // and then 4 rows load 2 + 3 + 4 = 9 rows.
        val offset = count + preCount
        // Glide is bound to the application context, so the preloads are not tied to any screen's
        // lifecycle.
        val glideRequests = GlideApp.with(NewsApplication.INSTANCE.applicationContext)
        // 拉取常驻推送新闻
        newsDao.getResidentNews(offset)?.let { random ->
            try {
                // Walking the list backwards fills the queue in the reverse of the order the
                // database returned, and contains() keeps each ID once.
                for (i in random.indices.reversed()) {
                    val item = random[i]
                    if (!residentPushNewsIds.contains(item.newsId)) {
                        residentPushNewsIds.add(item.newsId)
                        // 队列不足 10 条时预加载图片
                        if (residentPushNewsIds.size < 10) {
                            // The size check follows the add, so only the first nine queued IDs
                            // are preloaded. Each preload runs on the IO dispatcher at 94 by 64 dp
                            // and is kept only in the disk cache.
                            withContext(Dispatchers.IO) {
                                glideRequests.load(Uri.parse(item.orgImgUrl))
                                    .override(
                                        dpToPx(94).toInt(),
                                        dpToPx(64).toInt()
                                    )
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .preload()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // An exception ends the loop, but the IDs already queued stay.
                e.printStackTrace()
            }
        }
        isFetching = false
        residentPushNewsIds.size
        residentPushNewsIds.toString()
    }

    /**
     * Before the weather and services style of the resident bar is redrawn: fetches the local
     * services and the local news count (ResidentPushFetcher), then tells callback; a failure of
     * either fetch goes to onFailure.
     */
    suspend fun preFetchWeatherNotify(callback: ResultCallback<Boolean>) {
        // coroutineScope waits until the work the fetcher launches in it has finished.
        // Cancellation is rethrown so it still reaches the caller, and other exceptions become
        // onFailure.
        try {
            coroutineScope { ResidentPushFetcher(callback, this@PushDataSource).fetch(this) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure()
        }
    }

    /**
     * Returns 10 when the last resident fetch is at least an hour old or fewer than five IDs are
     * queued, otherwise 0. Example: a fetch 20 minutes ago with three IDs gives 10, and with six
     * IDs it gives 0. A missing timestamp reads as 0, so it refreshes.
     */
    fun getResidentFetchLimit(): Int {

        // 时间超过一小时或者数据不足5条
        val needRefresh = System.currentTimeMillis() - (
            try {
                MMKV.defaultMMKV().decodeLong(RESIDENT_PUSH_TIME)
            } catch (e: Exception) {
                e.toString()
                0L
            }
            ) >= 1 * 60 * 60 * 1000 || residentPushNewsIds.size < 5
        return if (needRefresh) {
            10
        } else 0
    }

    /**
     * Runs in the background and returns at once. The row is marked unshown, its ID goes back to
     * the queue head so the next normal pop takes it first, and it is removed from shownNews.
     */
    fun markNewsPushUnShow(news: News) {
        AppScope.scope.launch {
            try {
                newsDao.markNewsPushUnShow(news.newsId)
                normalPushNewsIds.add(0, news.newsId)
                shownNews.remove(news)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pops IDs from the head until one has a row, skipping missing IDs. A match with currentNews
     * by ID, title or link marks that earlier item shown and clears it, yet the fetched item is
     * still returned. The result becomes currentNews and is marked shown before onSuccess.
     */
    suspend fun processResidentNews(callback: ResultCallback<News>) {
        if (residentPushNewsIds.isNotEmpty()) {
            // 从 db 从本地取一条数据用于推送
            var pushNews: News? = null
            while (pushNews == null) {
                try {
                    // 第一条丢弃或者不存在
                    if (residentPushNewsIds.isEmpty()) {
                        isFetching = false
                        callback.onFailure()
                        return
                    }
                    val residentNews = residentPushNewsIds[0]
                    residentPushNewsIds.remove(residentNews)
                    pushNews = newsDao.getPushNews("resident_push", residentNews)
                    val fetched = pushNews ?: continue
                    currentNews?.let {
                        if (it.newsId == fetched.newsId ||
                            it.title == fetched.title ||
                            it.linkUrl == fetched.linkUrl
                        ) {
                            newsDao.markNewsPushShow(it.newsId)
                            currentNews = null
                        }
                    }
                } catch (e: Exception) {
                    isFetching = false
                    callback.onFailure()
                    return
                }
            }
            currentNews = pushNews
            newsDao.markNewsPushShow(pushNews.newsId)
            isFetching = false
            callback.onSuccess(pushNews)
        } else {
            isFetching = false
            callback.onFailure()
        }
    }

    /**
     * The companion holds state shared by every PushDataSource: the two queues, shownNews and the
     * instance created when the companion loads. Each write to a CopyOnWriteArrayList copies the
     * array, so iteration always sees a snapshot.
     */
    companion object {
        const val LAST_NORMAL_PUSH_FETCH_TIME = "last_normal_push_data_fetch_time"
        const val RESIDENT_PUSH_TOKEN = "key_resident_push_token"
        const val RESIDENT_PUSH_TIME = "last_resident_push_data_fetch_time"
        const val NORMAL_PUSH_TOKEN = "key_news_push_token"

        // 拉取间隔 10 分钟
        private const val DATA_FETCH_INTERVAL = 600000

        // 扫描推送队列
        val normalPushNewsIds = CopyOnWriteArrayList<Long>()

        // 常驻推送队列
        val residentPushNewsIds = CopyOnWriteArrayList<Long>()

        val instance = PushDataSource()

        // 已经显示过的新闻
        var shownNews = CopyOnWriteArrayList<News>()
    }
}
