/*
 * Lists news with ListAdapter and NewsDiffCallback, so rows update by diffing submitted lists.
 * Every row uses the same ItemNewsBinding layout in a NewsViewHolder. Search items and post items
 * bind their news, and other NewsModel kinds are left as inflated. When a row is recycled, its two
 * image loads are cleared so a reused view does not show an old image.
 */
package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import adapter.holder.NewsViewHolder
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.NewsModel

class NewsListAdapter(val context: Context, val onItemClick: (View, Any, ClickEvent) -> Unit, val onItemMoreClick: (View, Any, ClickEvent) -> Unit) : ListAdapter<NewsModel, NewsViewHolder>(NewsDiffCallback()) {
    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Other item kinds skip binding, so a reused view keeps whatever its last bind put there.
        when (val item = getItem(position)) {
            is NewsModel.SearchNewsItem -> holder.bind(item.news)
            is NewsModel.NorPostItem -> holder.bind(item.news)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val binding = ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsViewHolder(context, binding, onItemClick, onItemMoreClick)
    }

    override fun onViewRecycled(holder: NewsViewHolder) {
        super.onViewRecycled(holder)
        // Clearing goes through the application's request manager. Any failure is printed and
        // ignored so that recycling continues.
        try {
            GlideApp.with(NewsApplication.appHelper.instance).clear(holder.binding.newsImage)
            GlideApp.with(NewsApplication.appHelper.instance).clear(holder.binding.sourceIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload only refreshes the read state of search items. Other rows and an
        // empty payload list do a full bind.
        if (payloads.isNotEmpty() && getItem(position) is NewsModel.SearchNewsItem) {
            holder.bindReadState((getItem(position) as NewsModel.SearchNewsItem).news)
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
