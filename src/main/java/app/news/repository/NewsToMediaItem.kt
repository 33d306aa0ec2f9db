/*
 * Wraps a news as the media news item of the paged media detail list.
 */
package app.news.repository

import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News

fun News.toMediaItem(): MediaDetailModel.MediaNewsItem {
    return MediaDetailModel.MediaNewsItem(this)
}
