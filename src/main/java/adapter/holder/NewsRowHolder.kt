/*
 * Shows a horizontal row of News items in a RecyclerView driven by a single ForYouNewsAdapter
 * created with the holder. bindNews replaces the adapter's newsList and redraws it, unless the
 * list is unchanged and no refresh is requested.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.adapter.ForYouNewsAdapter
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ForyouHeader2Binding
import app.comment2.SpacingItemDecoration as EdgeSpacingItemDecoration
import app.ui.base.ClickEvent
import app.util3.dpToPx

class NewsRowHolder(
    private val binding: ForyouHeader2Binding,
    private val onClickLister: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root){
    /**
     * 13dp is converted to pixels for both values; the decoration is a single instance so it can
     * be removed before it is added again.
     */
    private val itemDecoration = EdgeSpacingItemDecoration(13.dpToPx().toInt(), 13.dpToPx().toInt())
    private var items: List<News>? = null
    /**
     * Reused across binds; only its newsList contents are replaced.
     */
    private val adapter = ForYouNewsAdapter(onClickLister,onFailLoadImage)

    fun bindNews(refresh: Boolean, data: List<News>?) {
        // A null list or an equal list without refresh does nothing; an empty list still goes
        // through and empties the row.
        if (data == null || (items == data && !refresh)) return
        items = data
        binding.recyclerView.tag = "swipe_ignore_hot_detail_header_tag"
        binding.recyclerView.removeItemDecoration(itemDecoration)
        binding.recyclerView.addItemDecoration(itemDecoration)

        binding.recyclerView.run {
            // A new horizontal LinearLayoutManager is set on every bind that gets past the early
            // return.
            layoutManager =
                LinearLayoutManager(NewsApplication.appHelper.getContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@NewsRowHolder.adapter
            this@NewsRowHolder.adapter.apply {
                newsList.clear()
                newsList.addAll(data)
            }.notifyDataSetChanged()
        }
    }
}
