package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adapter.holder.AdSlotViewHolder
import adapter.holder.SimpleClickViewHolder
import app.news.TopNewsViewHolder
import app.news.diff.TopNewsDiffCallback
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.databinding.AdSmallBinding
import com.telrenia.android.localnews.kr.databinding.ItemBottomCommonBinding
import com.telrenia.android.localnews.kr.databinding.ItemHottestNewsBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.TopNewsModel

/**
 * The top-news list: one row per story, small native ads at the positions the caller inserted
 * them, and a bottom row. A click on a story goes to onItemClick as OPEN_NEWS_DETAIL with the News.
 */
class TopNewsAdapter(
    private val context: Context,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit
) : ListAdapter<TopNewsModel, RecyclerView.ViewHolder>(TopNewsDiffCallback()) {

    companion object {
        const val TYPE_NEWS = 0
        const val TYPE_AD = 1
        const val TYPE_BOTTOM = 2
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is TopNewsModel.SmallAdItem -> TYPE_AD
        is TopNewsModel.BottomItem -> TYPE_BOTTOM
        else -> TYPE_NEWS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_AD -> AdSlotViewHolder(AdSmallBinding.inflate(inflater, parent, false))
            TYPE_BOTTOM -> SimpleClickViewHolder(ItemBottomCommonBinding.inflate(inflater, parent, false), onItemClick)
            else -> TopNewsViewHolder(context, ItemHottestNewsBinding.inflate(inflater, parent, false), onItemClick, onFailLoadImage)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is TopNewsModel.SmallAdItem -> (holder as AdSlotViewHolder).loadAd(item.positionId, false)
            is TopNewsModel.TopNews -> bindNews(holder as TopNewsViewHolder, item.news)
            is TopNewsModel.HottestNews -> bindNews(holder as TopNewsViewHolder, item.news)
            is TopNewsModel.SearchTopNews -> bindNews(holder as TopNewsViewHolder, item.news)
            else -> {}
        }
    }

    /**
     * A payload comes from TopNewsDiffCallback when a story's content changed: only the publish
     * time and the read colour are bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        if (payloads.isNotEmpty() && holder is TopNewsViewHolder) {
            when (item) {
                is TopNewsModel.TopNews -> holder.bindNews(item.news)
                is TopNewsModel.HottestNews -> holder.bindNews(item.news)
                else -> onBindViewHolder(holder, position)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun bindNews(holder: TopNewsViewHolder, news: News) {
        holder.binding.newsTitle.text = news.title
        if (news.hasCover()) {
            holder.binding.newsImageView.visibility = View.VISIBLE
            holder.binding.imageTop1.visibility = View.VISIBLE
            holder.binding.withoutImageTop1.visibility = View.GONE
            GlideApp.with(context).load(news.getCover()).centerCrop().into(holder.binding.imageTop1)
        } else {
            holder.showTextOnlyTop()
        }
        holder.bindNews(news)
        holder.binding.root.setOnClickListener { onItemClick(it, news, ClickEvent.OPEN_NEWS_DETAIL) }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AdSlotViewHolder) {
            holder.destroyAction.invoke()
        }
    }
}
