/*
 * Posts up to three media news items for a module to newsList. A non-empty newsCache entry for
 * moduleId is posted without a request. Otherwise page 1 of size 3 is fetched, and each item is
 * saved to the repository with its mediaId and "follow" tags and read back, then the result is
 * cached and posted.
 */
package app.home

import app.api.ApiHolder
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.NewsMediaPageReq

internal suspend fun ForyouTopViewModel.getMediaNews(
    moduleId: Int,
    mediaItem: MediaDetailModel.MediaHeaderItem
) {
    // Serve the cached media news of this module when present
    val collects = newsCache[moduleId]
    if (collects?.isNotEmpty() == true) {
        newsList.postValue(collects)
        return
    }
    val ret =
        ApiHolder.request {
            this.fetchNewsMediaPage(
                NewsMediaPageReq(
                    mediaItem.newsMedia.mediaId,
                    1,
                    3
                )
            )
        }
    // A missing list, an error or an empty list returns without posting or caching.
    val rsp = ret.response?.data?.list ?: return
    if (ret.error != null) return
    if (rsp.isEmpty()) return
    val list =
        ArrayList<News>(3)
    // Store at most three items, then read each back from the repository
    rsp.subList(0, if (rsp.size > 2) 3 else rsp.size).forEach {
        repository.insertNews(it.also {
            it.newsType = it.mediaId.toString()
            it.type = "follow"
        })
        val detail = repository.queryNews(it.newsId, it.type, it.newsType) ?: return@forEach
        list.add(detail)
    }
    newsCache[moduleId] = list
    newsList.postValue(list)
}
