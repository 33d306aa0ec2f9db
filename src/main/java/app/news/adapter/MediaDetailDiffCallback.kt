/*
 * Compares media detail list items for `DiffUtil`. Items are the same when they are equal. Their
 * contents are compared per subtype: the media for headers, the news for news items and the media
 * id for offline items. Any other pairing has different contents. When contents differ, one shared
 * marker object is returned as the change payload.
 */
package app.news.adapter

import androidx.recyclerview.widget.DiffUtil
import com.telrenia.android.localnews.model.MediaDetailModel

class MediaDetailDiffCallback : DiffUtil.ItemCallback<MediaDetailModel>() {

    /**
     * The same instance is returned for every change, so receivers can check for it by identity.
     */
    val changePayload = Any()

    override fun areItemsTheSame(
        oldItem: MediaDetailModel,
        newItem: MediaDetailModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: MediaDetailModel,
        newItem: MediaDetailModel
    ): Boolean {
        return isContentSame(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: MediaDetailModel, newItem: MediaDetailModel): Any? {
        // The content check runs again here rather than reusing the `areContentsTheSame` result.
        return if (!isContentSame(oldItem, newItem)) {
            changePayload
        } else {
            null
        }
    }

    /**
     * Two items of different subtypes, or of a subtype not listed here, always count as changed.
     */
    private fun isContentSame(
        oldItem: MediaDetailModel,
        newItem: MediaDetailModel
    ): Boolean {
        return if (oldItem is MediaDetailModel.MediaHeaderItem && newItem is MediaDetailModel.MediaHeaderItem) {
            oldItem.newsMedia.getContentSame(newItem.newsMedia)
        } else if (oldItem is MediaDetailModel.MediaNewsItem && newItem is MediaDetailModel.MediaNewsItem) {
            newItem.news.getContentSame(oldItem.news)
        } else if (oldItem is MediaDetailModel.MediaOfflineItem && newItem is MediaDetailModel.MediaOfflineItem) {
            newItem.mediaId == oldItem.mediaId
        } else {
            false
        }
    }
}
