/*
 * Displays SmallNews entries as news rows separated by line rows, with ListAdapter diffing each
 * submitted list through DIFF_CALLBACK. The view type is a layout ID. item_news_stylel_normal rows
 * get a NewsItemViewHolder, which does its own filling through bindNews, while every other type
 * gets a PlaceholderViewHolder that is never bound. Recycled news holders release their images
 * through clearImages.
 */
package app.news.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsLineBinding
import app.feed.NewsItemViewHolder
import app.feed.PlaceholderViewHolder
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.SmallNews

class SmallNewsAdapter(
    private val activity: FragmentActivity,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onItemAction: (View, Any, ClickEvent) -> Unit
) : ListAdapter<SmallNews, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    override fun getItemViewType(position: Int): Int {
        // A null item yields 0, which onCreateViewHolder builds as a separator.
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
        // Separators need no binding; only news rows pass their news to bindNews.
        when (val item = getItem(position)) {
            is SmallNews.Item -> {
                holder as NewsItemViewHolder
                holder.bindNews(item.news, false)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both layouts are inflated with attachToRoot false, leaving attachment to RecyclerView.
        return if (viewType == R.layout.item_news_stylel_normal) {
            NewsItemViewHolder(activity,
                 ItemNewsBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent
                , false), onItemClick, onItemAction
            )
        } else {
             PlaceholderViewHolder(ItemNewsLineBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent
            , false)
            )
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is NewsItemViewHolder){
            holder.clearImages()
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SmallNews>() {

            // Identity uses equals, so content comparison happens only for pairs that are already
            // equal.
            override fun areItemsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean {
                // News rows compare through getContentSame and separators through desc. Mixed
                // pairs fall back to equals.
                if (oldItem is SmallNews.Item && newItem is SmallNews.Item) {
                    return oldItem.news.getContentSame(newItem.news)
                }else if (oldItem is SmallNews.Separator && newItem is SmallNews.Separator) {
                    return oldItem.desc == newItem.desc
                }
                return oldItem == newItem
            }
        }
    }


}
