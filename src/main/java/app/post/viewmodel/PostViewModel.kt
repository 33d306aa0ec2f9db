/*
 * Holds the state of a post being composed: size and length limits, picked media files, the
 * subject list and the dedup sets that HotTagPagingSource fills and clears. getSubjectList fetches
 * one subject page and publishes it through subjectListLive. postUserContentEvent classifies a
 * published news item as belonging to the current city, a followed city or another city, and
 * broadcasts the result on the event bus. The database repository is created lazily on first use,
 * and clearTempCache empties the temporary post cache folder.
 */
package app.post.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.PostUserContentEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.jalvator.ads.admanager.log.ThrowableLogHelper
import java.io.File
import kotlinx.coroutines.launch
import app.repository.localcity.LocalFollowCityRepository
import app.location.CityLocator as CityProvider
import app.news.repository.NewsRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PostViewModel : ViewModel() {

    val msgKey = "POST_MSG"
    val maxMsgLength = 4000

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    val maxImageSize = 5 * 1024 * 1024
    val maxTextLength = 2000

    /**
     * 300 * 1024 = 307,200 bytes.
     */
    val maxThumbSize = 300 * 1024

    /**
     * 10 * 60 = 600 seconds.
     */
    val maxDurationSec = 10 * 60

    /**
     * 50 * 1024 = 51,200 bytes.
     */
    val maxFileSize = 50 * 1024

    /**
     * Triple of (has more pages, page items, requested page number), as posted by getSubjectList.
     */
    val subjectListLive: MutableLiveData<Triple<Boolean, List<SubjectResp>, Int>> =
        MutableLiveData()

    val loadingLive = MutableLiveData<Boolean>()
    val publishResultLive = MutableLiveData<Boolean>()

    /**
     * Reads and additions go through a synchronized block in findOrCreateCacheInfo; it holds one
     * entry per uri and file type pair.
     */
    val cacheInfoList = ArrayList<SelectedFile>()

    /**
     * DbFactory runs only on first access to value.
     */
    val cacheDaoLazy: Lazy<NewsRepository> = lazy(DbFactory)

    /**
     * Filled and reset by HotTagPagingSource; it spans all pages of one paging run.
     */
    var loadedSubjectIds = hashSetOf<Long>()
    /**
     * Per-page scratch list, emptied after each page is filtered.
     */
    val duplicateSubjects = ArrayList<SubjectResp>()

    /**
     * Reuses the entry matching both uri and fileType, otherwise registers a new one, so repeated
     * picks share file and fileName; on any throwable it reports to Crashlytics and returns an
     * unregistered entry.
     */
    fun findOrCreateCacheInfo(uri: Uri, fileType: Int): SelectedFile {
        return try {
            synchronized(cacheInfoList) {
                cacheInfoList.find { it.selectFile == uri && it.fileType == fileType }
                    ?: SelectedFile(uri, fileType).also { cacheInfoList.add(it) }
            }
        } catch (e: Throwable) {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("getCacheInfo", ThrowableLogHelper.exception(e))
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: Exception) {
                // A failure while reporting is swallowed so the fallback entry is still returned.
                e1.toString()
            }
            SelectedFile(uri, fileType)
        }
    }

    /**
     * Event codes: 1 for the current city, 2 for a followed city and 0 otherwise. An empty cityId
     * never matches the current city, and the followed list is consulted only after that check
     * fails.
     */
    suspend fun postUserContentEvent(news: News) {
        val uc = news.userContent
        val newsCityId = uc?.cityId ?: ""
        val newsArea3 = uc?.area3 ?: ""
        if (newsCityId.isNotEmpty() && newsCityId == CityProvider.getCityServiceId()) {
            // posted to the current city
            val event = PostUserContentEvent(1, news)
            // If no bus instance is held, the event is silently dropped.
            val bus = app.eventbus.EventBusHolder.instance.get() as app.eventbus.EventBus?
            if (bus != null) {
                val name = PostUserContentEvent::class.java.name
                // Events are keyed by the event class name.
                bus.channel(false).post(name, event)
            }
        } else {
            // A follow matches only when isSameCity accepts both the city id and area3.
            val hasFollow = LocalFollowCityRepository.fetchFollowFromNet()
                .firstOrNull { it.isSameCity(newsCityId, newsArea3) }
            if (hasFollow != null) {
                // posted to a followed city
                val event = PostUserContentEvent(2, news)
                val bus = app.eventbus.EventBusHolder.instance.get() as app.eventbus.EventBus?
                if (bus != null) {
                    val name = PostUserContentEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
            } else {
                // posted to any other city
                val event = PostUserContentEvent(0, news)
                val bus = app.eventbus.EventBusHolder.instance.get() as app.eventbus.EventBus?
                if (bus != null) {
                    val name = PostUserContentEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
            }
        }
    }

    /**
     * Deletes the contents of the temp_post_cache folder under the app cache directory.
     */
    fun clearTempCache() {
        val cacheDirFolder = NewsApplication.appContext().let {
            it.cacheDir.absolutePath + File.separator + "temp_post_cache"
        }
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(File(cacheDirFolder))
    }

    /**
     * Returns null when the resolver reports no MIME type or MimeTypeMap knows no extension for
     * it.
     */
    fun getFileExtension(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val mimeTypeMap = android.webkit.MimeTypeMap.getSingleton()
        val extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri))
        return extension
    }

    fun getCacheDao(): NewsRepository {
        return cacheDaoLazy.value
    }

    /**
     * hasMore is true when nextPage differs from the requested page, e.g. page 2 with nextPage 3;
     * a missing response posts (true, empty, page).
     */
    fun getSubjectList(pageNum: Int) {
        viewModelScope.launch {
            val params = hashMapOf("page_no" to "$pageNum")
            val res = ApiHolder.request { fetchUgcSubject(params) }
            val pageResponse = (res.response as BaseResponse<PageResponse<SubjectResp>>?)?.data
            val curPage = params["page_no"]?.toInt() ?: 1
            if (pageResponse != null) {
                subjectListLive.postValue(
                    Triple(curPage != pageResponse.nextPage, pageResponse.list ?: emptyList(), curPage)
                )
            } else {
                subjectListLive.postValue(Triple(true, emptyList(), curPage))
            }
        }
    }

    /**
     * Associates a picked uri with the local file made from it; hasFile also checks that the file
     * still exists on disk.
     */
    class SelectedFile(val selectFile: Uri, val fileType: Int) {
        var file: File? = null
        var fileName = ""

        fun hasFile(): Boolean {
            return file != null && file!!.exists()
        }

        fun hasFileName(): Boolean {
            return fileName.isNotEmpty()
        }
    }

    /**
     * Wraps the NewsDb singleton from the application context in a NewsRepository.
     */
    object DbFactory : () -> NewsRepository {
        override fun invoke(): NewsRepository {
            val singleton = NewsDb.getInstance(NewsApplication.appContext())
            val factoryProp: NewsRepository = NewsRepository(singleton)
            return factoryProp
        }
    }
}
