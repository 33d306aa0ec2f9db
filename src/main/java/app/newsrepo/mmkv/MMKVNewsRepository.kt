/*
 * Fetches news lists from the API and keeps news category lists in MMKV, falling back to a bundled
 * asset file when the cache is empty or corrupt. The morning and hot-news methods save up to three
 * items to the local database, re-read them by id and record those ids under the shared
 * "morning_night_news" key, so whichever runs last decides that stored list. The category readers
 * all go through loadCategoriesFromCache, except when the caller asks for the network.
 * getNewsMediaCategoryFromNet is limited to once per 24 hours and rewrites the same MMKV keys that
 * the cache loader reads.
 */
package app.newsrepo.mmkv

import android.text.TextUtils
import app.api.ApiHolder
import app.api.UserCenter
import app.news.repository.NewsRepository
import app.news.repository.getAllNewsList
import app.news.repository.getNewsById
import app.util3.CategoryAssetReader
import app.util3.MmkvStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import codec.MapUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.NewsCategoriesLocal
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.NewsCategoryLocal
import com.telrenia.android.localnews.network.rsp.NewsTopCategory
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.network.ApiCaller
import com.google.gson.reflect.TypeToken

/**
 * 使用MMKV+Gson的新闻Repository
 */

class MMKVNewsRepository {
    /**
     * One database instance, opened with the application context, backs both the repository
     * wrapper and the direct DAO calls in getTopNews.
     */
    private val newsDb: NewsDb = NewsDb.getInstance(NewsApplication.appHelper.context)
    /**
     * Used only by getMorningNews; getTopNews calls the DAO on newsDb directly instead.
     */
    private val repository: NewsRepository = NewsRepository(newsDb)

    /**
     * 获取晨昏新闻
     */
    suspend fun getMorningNews(): List<News>? {
        val result = ApiCaller.request(ApiHolder) {
            fetchMorningPaper()
        }

        val newsRsp = result.data
        // A transport error and an empty body are treated the same way: the caller gets null and
        // nothing is saved.
        if (result.error != null || newsRsp == null) return null

        val topRsp = newsRsp.data
        // A missing list and an empty list both end here, so topRsp is known to be non-null at the
        // !! below.
        if (topRsp?.list.isNullOrEmpty()) return null

        val result1 = mutableListOf<News>()
        val newIds = arrayListOf<Long>()
        topRsp!!.list.forEachIndexed { index, news ->
            if (index < 3) {
                repository.saveNews(news)
                // The returned object is the stored row, not the network one, so it carries
                // whatever fields the database holds for that newsId.
                val newsFromStore = repository.getNewsByNewsId(news.newsId)
                if (newsFromStore != null) {
                    result1.add(newsFromStore)
                    newIds.add(newsFromStore.newsId)
                }
            }
        }

        // Replaces the id list that getTopNews also writes to this key.
        MmkvStore.putList("morning_night_news", newIds)
        return result1
    }

    /**
     * 根据ID获取分类
     */
    fun getCategoryById(categoryId: Int): NewsCategory? {
        val categoryList = arrayListOf<NewsCategory>()
        loadCategoriesFromCache(null, categoryList)
        // If several cached categories share an id, the last one in list order is returned. Null
        // is returned when none matches.
        return categoryList.lastOrNull { it.id == categoryId }
    }

    /**
     * 从缓存加载分类数据
     */
    fun loadCategoriesFromCache(topCategoryList: ArrayList<NewsTopCategory>?, categoryList: ArrayList<NewsCategory>?) {
        // 尝试使用新的JSON数组格式加载顶级分类
        if (topCategoryList != null) {
            // The top list is read as a count key plus one JSON string per index. For example, a
            // count of 3 reads the "...v2" keys ending in 0, 1 and 2.
            val tempList = arrayListOf<NewsTopCategory>()
            var tempValue = ""
            try {
                // A missing count decodes as 0, so the loop is skipped and the method falls
                // through to the next source.
                val size = try {
                    MMKV.defaultMMKV().decodeInt("key_cache_news_media_category_top_list_v2_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (i in 0 until size) {
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString("key_cache_news_media_category_top_list_v2$i") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    // Empty slots are skipped rather than parsed. A malformed string throws out of
                    // the loop into the handler below.
                    if (!TextUtils.isEmpty(tempValue)) {
                        tempList.add(
                            GsonHolder.getGson()
                                .fromJson(tempValue, object : TypeToken<NewsTopCategory>() {}.getType())
                        )
                    }
                }
            } catch (e: Throwable) {
                // 解析失败时上报异常并清除缓存
                try {
                    // Before reporting, the user is taken from UserCenter. If that is empty, it is
                    // restored from the stored auth model JSON, which also sets UserCenter.user as
                    // a side effect.
                    val logger = FirebaseCrashlytics.getInstance()
                    var user: User? = UserCenter.user
                    if (user != null) {
                        user.toString()
                    } else {
                        val authJson = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ex.toString()
                            ""
                        }
                        val authModel = try {
                            // Any decode or parse failure gives a null model, so the user stays
                            // null and the "User" key is logged as an empty string.
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            ex.toString()
                            null
                        }
                        val loadedUser = authModel?.user
                        UserCenter.user = loadedUser
                        loadedUser.toString()
                    }
                    user = UserCenter.user
                    logger.setCustomKey("User", user?.toString() ?: "")
                    // tempValue still holds the string that was being parsed when the failure
                    // happened, so the report shows the offending entry.
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key key_cache_news_media_category_top_list_v2, tempValue $tempValue, class ${NewsTopCategory::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("key_cache_news_media_category_top_list_v2_array_index")
                    } catch (ex: Exception) {
                        ex.toString()
                        0
                    }
                    // Every indexed entry and then the count key are removed. The next call then
                    // finds a count of 0 and rebuilds from the asset file.
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2$i")
                    }
                    mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2_array_index")
                } catch (ex: Exception) {
                    ex.toString()
                }
            }
            // Entries parsed before a failure are still in tempList and are returned. A non-empty
            // top list returns early, so categoryList is not filled in the same call.
            if (tempList.isNotEmpty()) {
                tempList.toString()
                topCategoryList.addAll(tempList)
                return
            }
        }

        // 使用新的JSON数组格式加载分类列表
        if (categoryList != null) {
            // The same count-plus-indexed-keys layout and the same recovery as the top list, under
            // the category-list keys.
            val tempList = arrayListOf<NewsCategory>()
            var tempValue = ""
            try {
                val size = try {
                    MMKV.defaultMMKV().decodeInt("key_news_media_category_list_v2_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (i in 0 until size) {
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString("key_news_media_category_list_v2$i") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    if (!TextUtils.isEmpty(tempValue)) {
                        tempList.add(
                            GsonHolder.getGson()
                                .fromJson(tempValue, object : TypeToken<NewsCategory>() {}.getType())
                        )
                    }
                }
            } catch (e: Throwable) {
                // 解析失败时上报异常并清除缓存
                try {
                    val logger = FirebaseCrashlytics.getInstance()
                    var user: User? = UserCenter.user
                    if (user != null) {
                        user.toString()
                    } else {
                        val authJson = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ex.toString()
                            ""
                        }
                        val authModel = try {
                            GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (ex: Exception) {
                            ex.toString()
                            null
                        }
                        val loadedUser = authModel?.user
                        UserCenter.user = loadedUser
                        loadedUser.toString()
                    }
                    user = UserCenter.user
                    logger.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key key_news_media_category_list_v2, tempValue $tempValue, class ${NewsCategory::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("key_news_media_category_list_v2_array_index")
                    } catch (ex: Exception) {
                        ex.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("key_news_media_category_list_v2$i")
                    }
                    mmkv.removeValueForKey("key_news_media_category_list_v2_array_index")
                } catch (ex: Exception) {
                    ex.toString()
                }
            }
            // Returning here skips the asset fallback. That fallback is reached only when neither
            // requested list got any entries.
            if (tempList.isNotEmpty()) {
                tempList.toString()
                categoryList.addAll(tempList)
                return
            }
        }

        // 加载默认分类数据
        val jsonCategoryFile = CategoryAssetReader.readCategoryFile()
        // A null asset leaves both lists untouched, so callers receive empty lists.
        if (jsonCategoryFile != null) {
            try {
                val categories: NewsCategoriesLocal =
                    GsonHolder.getGson().fromJson(jsonCategoryFile, object : TypeToken<NewsCategoriesLocal?>() {}.getType())

                // Assumes topList and list are present in the parsed asset. Any exception is
                // caught below and the lists stay empty.
                val localTopLists: List<NewsCategoryLocal> = categories.topList
                val localCategoryList: List<NewsCategoryLocal> = categories.list

                val topCategoryList1 = arrayListOf<NewsTopCategory>()
                val categoryList1 = arrayListOf<NewsCategory>()

                localTopLists.forEach {
                    topCategoryList1.add(
                        NewsTopCategory(
                            it.categoryTopId,
                            it.names,
                            it.orderNum
                        )
                    )
                }

                localCategoryList.forEach {
                    // Only categories whose countries list contains "KR" are kept. Top categories
                    // are not filtered.
                    if (it.countries.contains("KR")) {
                        categoryList1.add(
                            NewsCategory(
                                it.id,
                                it.categoryTopId,
                                it.names,
                                it.orderNum
                            )
                        )
                    }
                }

                // 保存到MMKV
                MmkvStore.putList("key_cache_news_media_category_top_list_v2", topCategoryList1)
                // Writing both lists back means later calls load from MMKV instead of re-reading
                // the asset.
                MmkvStore.putList("key_news_media_category_list_v2", categoryList1)

                // The asset data is handed out only after it has been cached, and only to the
                // lists the caller passed in.
                topCategoryList?.let { topCategoryList.addAll(topCategoryList1) }
                categoryList?.let { categoryList.addAll(categoryList1) }
                topCategoryList1.toString()
                categoryList1.toString()
            } catch (e: Exception) {
                // Parse failures of the asset are swallowed, so the method never throws to its
                // callers from this step.
                e.toString()
                e.printStackTrace()
            }
        }
    }

    /**
     * 从网络获取新闻分类
     */
    suspend fun getNewsMediaCategoryFromNet(
        topCategoryList: ArrayList<NewsTopCategory>?,
        categoryList: ArrayList<NewsCategory>?
    ): Boolean {
        // The timestamp is in seconds. When absent it decodes as 0, which lets the first call
        // through.
        val lastUpdateTime: Long = try {
            MMKV.defaultMMKV().decodeLong("key_category_last_update_time_v2")
        } catch (e: Exception) {
            e.toString()
            0L
        }
        val curTime: Long = System.currentTimeMillis() / 1000

        // For example, a last update at 1,000,000 and now at 1,080,000 gives 80,000 ≤ 86,400, so
        // the method returns false and leaves both lists empty.
        if (curTime - lastUpdateTime <= 24 * 60 * 60) {
            return false
        }

        val result = ApiCaller.request(ApiHolder) { fetchMediaCategories() }
        val response = result.data
        if (result.error != null || response == null) return false
        val categoryData = response.data
        val tmpTopList = categoryData?.topList
        val tmpCategoryList = categoryData?.list
        // Both lists must be non-empty. Otherwise neither the cache nor the timestamp changes, and
        // the next call tries again.
        if (tmpTopList.isNullOrEmpty() || tmpCategoryList.isNullOrEmpty()) return false

        // 成功的情况下更新缓存
        MmkvStore.putLong("key_category_last_update_time_v2", System.currentTimeMillis() / 1000)
        // The timestamp is written only after a full response, so failed fetches do not start the
        // 24-hour wait.
        MmkvStore.putList("key_cache_news_media_category_top_list_v2", tmpTopList)
        MmkvStore.putList("key_news_media_category_list_v2", tmpCategoryList)

        // Both MMKV lists are always replaced, even when the caller passed null for one of them.
        topCategoryList?.let { topCategoryList.addAll(tmpTopList) }
        categoryList?.let { categoryList.addAll(tmpCategoryList) }

        return true
    }

    /**
     * 获取新闻媒体分类列表
     */
    suspend fun getNewsMediaCategoryList(fetchFromNet: Boolean): List<NewsCategory> {
        val categoryList = arrayListOf<NewsCategory>()
        if (fetchFromNet) {
            // Nothing falls back to the cache here. If the fetch is throttled or fails, an empty
            // list is returned.
            getNewsMediaCategoryFromNet(null, categoryList)
        } else {
            loadCategoriesFromCache(null, categoryList)
        }
        return categoryList
    }

    /**
     * 根据ID列表获取分类
     */
    fun getCategoriesByIds(categoryIds: List<Int>): List<NewsCategory> {
        val categoryList = arrayListOf<NewsCategory>()
        // All categories are loaded once and then filtered, so this costs one full cache read per
        // call.
        loadCategoriesFromCache(null, categoryList)

        val filteredList = arrayListOf<NewsCategory>()
        // The output follows the order of categoryIds. A repeated id yields repeated entries, and
        // ids that are not found add nothing.
        categoryIds.forEach { categoryId ->
            categoryList.forEach { category ->
                if (category.id == categoryId) {
                    filteredList.add(category)
                }
            }
        }
        filteredList.toString()
        return filteredList
    }

    /**
     * 获取顶级分类列表
     */
    suspend fun getNewsMediaCategoryTopList(fetchFromNet: Boolean): List<NewsTopCategory> {
        val topCategoryList = arrayListOf<NewsTopCategory>()
        if (fetchFromNet) {
            // Like getNewsMediaCategoryList, this returns an empty list when the network step is
            // skipped or fails.
            getNewsMediaCategoryFromNet(topCategoryList, null)
        } else {
            loadCategoriesFromCache(topCategoryList, null)
        }
        return topCategoryList
    }

    /**
     * 获取热门新闻
     */
    suspend fun getTopNews(): List<News>? {
        val result = ApiCaller.request(ApiHolder) {
            // The request map starts with an empty "token" and scene 0. It is copied into a
            // HashMap before being passed to fetchHotNews.
            val mutableMap: MutableMap<String, Any> = MapUtils.createMap("token", "")
            mutableMap["scene"] = 0
            fetchHotNews(
                HashMap(mutableMap)
            )
        }

        val newsRsp = result.data
        if (result.error != null || newsRsp == null) return null

        val topRsp = newsRsp.data
        // Saved news is read before the list check, so the database query runs even when the
        // response list is empty.
        val cacheNewsList = newsDb.getSavedNewsDao().getAllNewsList()

        if (topRsp?.list.isNullOrEmpty()) return null

        val result1 = mutableListOf<News>()
        val newIds = arrayListOf<Long>()
        topRsp!!.list.forEach { news ->
            var isInCache = false
            // News already present in saved news is skipped by matching newsId.
            for (cacheNews in cacheNewsList) {
                if (cacheNews.newsId == news.newsId) {
                    isInCache = true
                    break
                }
            }
            // At most three new items are taken, in response order. Later candidates are ignored
            // once three were read back.
            if (!isInCache && result1.size < 3) {
                // Marks the item as "top" before it is written, so the stored row carries that
                // type.
                news.type = "top"
                newsDb.getSavedNewsDao().updateNews(news)
                // The row is re-read by id, and only items found in the database are returned and
                // recorded.
                val newsFromStore = newsDb.getSavedNewsDao().getNewsById(news.newsId)
                if (newsFromStore != null) {
                    result1.add(newsFromStore)
                    newIds.add(newsFromStore.newsId)
                }
            }
        }

        // Overwrites the ids saved by getMorningNews under the same key.
        MmkvStore.putList("morning_night_news", newIds)
        return result1
    }

    companion object {
        const val ZERO = 0
    }
}
