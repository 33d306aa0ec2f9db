/*
 * Turns an untyped upstream flow of paged news into paged media detail items, each emission topped
 * by a media header. For every upstream value it maps each news to a news item and looks up the
 * media by id in the repository. It then emits the mapped data with the stored media as header
 * when one is found. Otherwise it builds an offline header from the constructor's id, name, logo
 * and url.
 */
package app.news.repository

import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import androidx.paging.map

class MediaDetailFlow(
    private val upstream: Flow<Any?>,
    private val repository: NewsRepository,
    private val mediaId: Int,
    private val mediaName: String,
    private val mediaLogo: String,
    private val mediaUrl: String,
) : Flow<PagingData<MediaDetailModel>> {
    /**
     * Each collector starts its own collection of the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<MediaDetailModel>>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Upstream values must be PagingData of News; any other outer type throws
                // ClassCastException here.
                val pagingData = value as PagingData<News>
                // Turn every news item of the pages into a media detail item
                val data = pagingData.map<News, MediaDetailModel> { news: News -> news.toMediaItem() }
                // This runs on every upstream emission, not once per collection.
                val media = repository.getMediaById(mediaId)
                collector.emit(
                    if (media == null) {
                        data.insertHeaderItem(
                            item = MediaDetailModel.MediaOfflineItem(
                                mediaId,
                                mediaName,
                                mediaLogo,
                                mediaUrl
                            )
                        )
                    } else {
                        data.insertHeaderItem(item = MediaDetailModel.MediaHeaderItem(media))
                    }
                )
            }
        })
    }
}
