/*
 * Tells DiffUtil how to match TopNewsModel entries of the HottestNews and TopNews subtypes,
 * requiring both news.newsId and news.id to agree for the same item. Content is compared through
 * the news model's getContentSame, and a difference yields the "changeItem" payload.
 */
package app.news.diff

import androidx.recyclerview.widget.DiffUtil

import com.telrenia.android.localnews.model.TopNewsModel

class TopNewsDiffCallback : DiffUtil.ItemCallback<TopNewsModel>() {

    override fun areItemsTheSame(oldItem: TopNewsModel, newItem: TopNewsModel): Boolean {
        if (oldItem is TopNewsModel.HottestNews && newItem is TopNewsModel.HottestNews) {
            // Both ids must match, so two entries sharing a newsId but differing in id are treated
            // as different items.
            return newItem.news.newsId == oldItem.news.newsId && newItem.news.id == oldItem.news.id
        } else if (oldItem is TopNewsModel.TopNews && newItem is TopNewsModel.TopNews) {
            return newItem.news.newsId == oldItem.news.newsId && newItem.news.id == oldItem.news.id
        }
        return false
    }

    override fun areContentsTheSame(oldItem: TopNewsModel, newItem: TopNewsModel): Boolean =
        isContentSame(oldItem, newItem)

    override fun getChangePayload(oldItem: TopNewsModel, newItem: TopNewsModel): Any? =
        if (isContentSame(oldItem, newItem)) {
            null
        } else {
            oldItem.toString()
            newItem.toString()
            "changeItem"
        }


    fun isContentSame(oldItem: TopNewsModel, newItem: TopNewsModel): Boolean {
        if (oldItem is TopNewsModel.HottestNews && newItem is TopNewsModel.HottestNews) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (oldItem is TopNewsModel.TopNews && newItem is TopNewsModel.TopNews) {
            return newItem.news.getContentSame(oldItem.news)
        }
        // Any other pairing, including a HottestNews against a TopNews, is never equal.
        return false
    }
}
