/*
 * Tells a RecyclerView DiffUtil how to match NewsMedia items by equality and detect content
 * changes through getContentSame, giving changed rows a shared payload object.
 */
package app.news.diff

import androidx.recyclerview.widget.DiffUtil

import com.telrenia.android.localnews.model.NewsMedia

class NewsMediaDiffCallback : DiffUtil.ItemCallback<NewsMedia>() {

    val changePayload = Any()

    override fun areItemsTheSame(oldItem: NewsMedia, newItem: NewsMedia): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: NewsMedia, newItem: NewsMedia): Boolean =
        oldItem.getContentSame(newItem)

    /**
     * Hands out the same changePayload instance on every call.
     */
    override fun getChangePayload(oldItem: NewsMedia, newItem: NewsMedia): Any? {
        return if (oldItem.getContentSame(newItem)) {
            null
        } else {

            changePayload
        }
    }
}
