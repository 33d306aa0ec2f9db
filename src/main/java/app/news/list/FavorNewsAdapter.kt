/*
 * Shows a list of favorited entries mixed with separator rows, backed by ListAdapter so each
 * submitted list is diffed with DIFF_CALLBACK. Each position maps to a layout resource ID that
 * also serves as the view type. onCreateViewHolder turns that ID into a NewsViewHolder or a
 * PlaceholderViewHolder, and onBindViewHolder fills only the news rows, through bindItem. Binding
 * sets the title, publish time, read colour, source icon, image and click handlers from the
 * FavorNews.Item, while separators are left as inflated. The constructor callbacks are handed
 * unchanged to every NewsViewHolder.
 */
package app.news.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.comment2.AvatarTransform
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsLineBinding
import app.feed.FavorLongClickListener
import app.feed.FeedNewClickListener
import app.feed.FeedSourceClickListener
import app.feed.NewsViewHolder
import app.feed.PlaceholderViewHolder
import app.news2.NewsItemHolder
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util3.bindNewsImage
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.ObjTypeEnum

class FavorNewsAdapter(
    private val context: Context,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onItemAction: (View, Any, ClickEvent) -> Unit
) : ListAdapter<FavorNews, RecyclerView.ViewHolder>(FavorNewsAdapter.DIFF_CALLBACK) {
    /**
     * Returning layout IDs lets onCreateViewHolder branch on them directly. A null item maps to 0,
     * which onCreateViewHolder handles like any non-favor type and inflates as a separator.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FavorNews.Item -> {
                R.layout.item_news_favor
            }

            is FavorNews.Separator -> {
                R.layout.item_news_line
            }

            null -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only FavorNews.Item rows are bound. The cast relies on getItemViewType and
        // onCreateViewHolder both tying item_news_favor to a NewsViewHolder.
        when(val item = getItem(position)) {
            is FavorNews.Item -> {
                (holder as NewsViewHolder)
                bindItem(holder, item, position)
            }
            else -> {}
        }

    }


    /**
     * Runs on every bind of a reused holder, so each field it sets overwrites what the previous
     * item left in that view.
     */
    private fun bindItem(holder: NewsViewHolder, item: FavorNews.Item, position: Int)
    {

        holder.binding.newsTitle.text = item.news.showTitle
        holder.binding.publishTime.text = item.news.getPublish(holder.context)
        holder.binding.publishTime.text = item.news.getPublish(holder.context)
        // An isRead value of exactly 1 counts as read and uses colour t3. Any other value,
        // including 0, uses t1.
        if (item.news.isRead == 1) {
            holder.binding.newsTitle.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    R.color.t3
                )
            )
        } else {
            holder.binding.newsTitle.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    R.color.t1
                )
            )
        }
        val context = holder.context
        // setData takes the context as a FragmentActivity, so the source icon and media name are
        // filled only when the holder's context is one.
        if(context is FragmentActivity)
        {
            holder.binding.sourceIcon.setData(item.news, context, holder.binding.mediaName)
        }

        // The image area depends on objType. New items go through bindNewsImage with the holder's
        // failure callback. Post items show their first image through Glide with AvatarTransform,
        // or hide the area when there is none. Discuss items always hide it.
        if (item.news.objType == ObjTypeEnum.New.type) {
            bindNewsImage(item.news, holder.binding, holder.onFailLoadImage)
        } else if (item.news.objType == ObjTypeEnum.Post.type)
        {
            val firstImg = item.news.getFirstImg()
            if (!TextUtils.isEmpty(firstImg)) {
                holder.binding.newsImageView.setVisibility(View.VISIBLE)
                val app= GlideApp.with(holder.context)
                val requestBuilder = app.load(firstImg)
                requestBuilder.transform(AvatarTransform(holder.binding.newsImage.context))
                    .into(holder.binding.newsImage)
            } else {
                holder.binding.newsImageView.setVisibility(View.GONE)
            }
        }else if (item.news.objType == ObjTypeEnum.Discuss.type)
        {
            holder.binding.newsImageView.setVisibility(View.GONE)
        }

        // Listeners are rebuilt on every bind so they capture the current item, position and
        // holder. The row and the source icon use debounced clicks, and a long press goes to
        // FavorLongClickListener.
        setOnDebouncedClick(
            holder.binding.root,
            FeedNewClickListener(
                item,
                position,
                holder
            )
        )
        //long click
        holder.binding.root.setOnLongClickListener(
            FavorLongClickListener(
                item,
                position,
                holder
            )
        )

        setOnDebouncedClick(holder.binding.sourceIcon, FeedSourceClickListener(item,position,holder))


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Only item_news_favor produces a NewsViewHolder; every other type, including 0 for a null
        // item, inflates the separator layout. attachToRoot is false because RecyclerView attaches
        // the view itself.
        return if (viewType == R.layout.item_news_favor) {
            val itemView = ItemNewsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            , false)
            NewsViewHolder(context,itemView, onItemClick, onItemAction)
        } else {
            val itemView = ItemNewsLineBinding.inflate(
                LayoutInflater.from(
                parent.context
            ),parent
            , false)
            PlaceholderViewHolder(itemView)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // clearImages runs only for holders that implement NewsItemHolder; any other holder is
        // recycled without it.
        if (holder is NewsItemHolder) {
            holder.clearImages()
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FavorNews>() {

            // Identity is decided by equals, so DiffUtil asks areContentsTheSame only for pairs
            // that already compare equal.
            override fun areItemsTheSame(oldItem: FavorNews, newItem: FavorNews): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: FavorNews, newItem: FavorNews): Boolean {
                // Two news rows match when getContentSame agrees and their type fields are equal,
                // and two separators match on desc. A mixed pair falls back to equals.
                if (oldItem is FavorNews.Item && newItem is FavorNews.Item) {
                    return oldItem.news.getContentSame(newItem.news) && oldItem.news.type == newItem.news.type
                } else if (oldItem is FavorNews.Separator && newItem is FavorNews.Separator) {
                    return oldItem.desc == newItem.desc
                }
                return oldItem == newItem
            }
        }
    }


}
