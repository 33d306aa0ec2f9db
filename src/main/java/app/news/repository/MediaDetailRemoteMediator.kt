/*
 * Pages one media's news from the server into the Room database, where a Paging source can read
 * it. Each REFRESH or APPEND call fetches the page held in `page` and stores the media-news links,
 * the media record and the news rows in one transaction. It then moves `page` to the server's
 * nextPage. When the server reports the media offline, its local record and news are deleted, and
 * MediaOfflineEvent is posted once MediaFollowRefreshTask finishes. Because `page` persists
 * between calls, a REFRESH restarts paging from page 1.
 */
package app.news.repository

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import app.api.ApiHolder
import app.eventbus.EventBusHolder
import app.newsmedia.MediaFollowRefreshTask
import com.common.android.coroutinehttp.lib.ApiException
import com.telrenia.android.localnews.core.eventbus.MediaOfflineEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.MediaNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.NewsMediaPageReq
import java.io.IOException

@OptIn(androidx.paging.ExperimentalPagingApi::class)
class MediaDetailRemoteMediator(val newsDb: NewsDb, private val mediaId: Int) :
    RemoteMediator<Int, News>() {
    private val newsDao = newsDb.savedNewsDao()
    private val mediaDao = newsDb.newsCategoryDao()
    private val mediaNewsDao = newsDb.readHistoryDao()

    /**
     * Server page number for the next request; it starts at 1, goes back to 1 on REFRESH and is
     * then set to the response's nextPage.
     */
    private var page = 1

    override suspend fun load(loadType: LoadType, state: PagingState<Int, News>): MediatorResult {
        when (loadType) {
            LoadType.REFRESH -> {
                page = 1
            }
            LoadType.PREPEND -> {
                // Only forward paging is supported, so PREPEND reports the end at once.
                return MediatorResult.Success(true)
            }
            LoadType.APPEND -> {
            }
        }
        val pageSize = state.config.pageSize
        val res = ApiHolder.callApi { it.fetchNewsMediaPage(NewsMediaPageReq(mediaId, page, pageSize)) }
        val result = res.data
        val error = res.error
        if (error == null) {
            if (result == null) {
                // A response with neither data nor error is reported as a failure, so Paging can
                // retry it.
                return MediatorResult.Error(IOException("io exception"))
            }
            val mediaPage = result.data
            if (mediaPage == null) {
                return MediatorResult.Success(true)
            }
            val list = mediaPage.list
            if (list == null) {
                return MediatorResult.Success(true)
            }
            // Running these steps in one transaction means the deletion on REFRESH and the new
            // rows become visible together.
            newsDb.withTransaction {
                if (loadType == LoadType.REFRESH) {
                    // Only the links of this mediaId are cleared, so other media's rows are kept.
                    mediaNewsDao.deleteMediaNews(mediaId = mediaId)
                }
                mediaNewsDao.insertMediaNews(list.map { MediaNews(it.newsId, it.mediaId) })
                mediaPage.mediaInfo?.let {
                    val originMedia = mediaDao.getMediaById(it.mediaId)
                    if (originMedia == null) {
                        // Media is not stored locally yet
                        mediaDao.setMediaFollowed(it, true)
                        newsDao.updateContent(it.mediaId, it.mediaName, it.iconUrl, it.homeUrl)
                        // The callback posts MediaOfflineEvent only when EventBusHolder has a bus.
                        MediaFollowRefreshTask.refresh(object : MediaFollowRefreshTask.Callback {
                            override fun onFinished() {
                                val event = MediaOfflineEvent()
                                val bus = EventBusHolder.get()
                                if (bus != null) {
                                    bus.channel(false).post(MediaOfflineEvent::class.java.name, event)
                                }
                            }
                        }, false)
                    } else if (originMedia.isOriginContentChange(it)) {
                        // A known media whose content differs is merged with the server copy and
                        // saved with the followed flag false.
                        val mergeMedia = mediaDao.mergeMedia(originMedia, it)
                        mediaDao.setMediaFollowed(mergeMedia, false)
                        newsDao.updateContent(it.mediaId, it.mediaName, it.iconUrl, it.homeUrl)
                    }
                }

                // Every news item is tagged with its mediaId as newsType and with type "follow"
                // before it is written.
                list.forEach {
                    it.newsType = it.mediaId.toString()
                    it.type = "follow"
                    newsDao.updateNews(it)
                }
            }
            // If nextPage equals the page just loaded, for example 3 and 3, paging stops so the
            // same page is not requested again.
            if (page == mediaPage.nextPage) {
                return MediatorResult.Success(true)
            }
            page = mediaPage.nextPage
            // An empty list also ends paging.
            return MediatorResult.Success(list.isEmpty())
        }
        // -5005: the media has gone offline, remove it and its news
        if (error is ApiException && error.defaultErrorCode == -5005) {
            // If this media is not stored locally, there is nothing to delete, so paging just
            // ends.
            mediaDao.getMediaById(mediaId) ?: return MediatorResult.Success(true)
            newsDb.withTransaction {
                mediaDao.deleteMediaById(mediaId)
                newsDao.deleteById(mediaId)
            }
            MediaFollowRefreshTask.refresh(object : MediaFollowRefreshTask.Callback {
                override fun onFinished() {
                    val event = MediaOfflineEvent()
                    val bus = EventBusHolder.get()
                    if (bus != null) {
                        bus.channel(false).post(MediaOfflineEvent::class.java.name, event)
                    }
                }
            }, false)
            return MediatorResult.Success(true)
        }
        // Any other error, including an ApiException with another code, becomes a generic failure.
        return MediatorResult.Error(Exception("CommonError"))
    }
}
