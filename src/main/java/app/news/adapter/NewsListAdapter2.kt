/*
 * Shows a feed of SmallNews entries as news rows and separator lines. Entries arrive through
 * ListAdapter's submitList and are diffed with the shared NewsDiffCallback. Layout resource IDs
 * double as view types, so getItemViewType and onCreateViewHolder must agree on them. News rows
 * get a NewsItemViewHolder wired to the activity and both click callbacks, and have their images
 * cleared when recycled.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.SmallNews
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsLineBinding
import app.ui.base.ClickEvent
import app.feed.NewsItemViewHolder
import app.feed.PlaceholderViewHolder

class NewsListAdapter2(
    private val activity: FragmentActivity,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onItemLongClick: (View, Any, ClickEvent) -> Unit,
) :
    ListAdapter<SmallNews, RecyclerView.ViewHolder>(newsDiffCallback) {
    /**
     * Example: an Item returns the news layout ID, which onCreateViewHolder matches to build a
     * NewsItemViewHolder. A Separator, or 0 for null, falls through to the placeholder branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SmallNews.Item -> {
                R.layout.item_news_stylel_normal
            }
            is SmallNews.Separator -> {
                R.layout.item_news_line
            }
            null -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only Item rows need binding, and the cast holds because their view type always creates a
        // NewsItemViewHolder. Separator and null rows have nothing to set.
        when (val news = getItem(position)) {
            is SmallNews.Item -> {
                (holder as NewsItemViewHolder).bindNews(news.news, true)
            }
            is SmallNews.Separator -> {
            }
            null -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.item_news_stylel_normal) {
            val binding = ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            NewsItemViewHolder(activity, binding, onItemClick, onItemLongClick)
        } else {
            // Any view type other than the news layout, including 0, gets a PlaceholderViewHolder
            // with the line layout.
            PlaceholderViewHolder(ItemNewsLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Separator holders have no images, so only news holders are cleared.
        if (holder is NewsItemViewHolder) {
            holder.clearImages()
        }
    }

    class NewsDiffCallback : DiffUtil.ItemCallback<SmallNews>() {

        /**
         * Identity is full equality, so areContentsTheSame is consulted only for pairs that are
         * already equal.
         */
        override fun areItemsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean {
            return oldItem == newItem
        }

        /**
         * News items compare through getContentSame, and separators compare by desc alone. Mixed
         * kinds fall back to equals.
         */
        override fun areContentsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean {
            return if (oldItem is SmallNews.Item && newItem is SmallNews.Item) {
                oldItem.news.getContentSame(newItem.news)
            } else if (oldItem is SmallNews.Separator && newItem is SmallNews.Separator) {
                oldItem.desc == newItem.desc
            } else {
                oldItem == newItem
            }
        }
    }

    companion object {
        /**
         * The callback holds no state, so one instance serves every adapter.
         */
        private val newsDiffCallback = NewsDiffCallback()
    }
}
