/*
 * Reuses the compact news item holder inside the detail list. The same root view is bound through
 * the compact-news binding, while the detail binding is kept for the expandable content view.
 */
package app.news2

import android.content.Context
import android.text.SpannableString
import android.view.View
import adapter.holder.NewsItemHolder
import com.telrenia.android.localnews.kr.databinding.CompactNewsBinding
import com.telrenia.android.localnews.kr.databinding.NewsDetailCompactBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News
import app.util3.setOnDebouncedClick

class NewsContentViewHolder(
    context: Context,
    binding: NewsDetailCompactBinding,
    onClickLister: (View, Any, ClickEvent) -> Unit,
    onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) : NewsItemHolder(
    context,
    CompactNewsBinding.bind(binding.root),
    onClickLister,
    onFailLoadImage
) {
    /**
     * The constructor arguments are plain parameters here, so they are copied into fields for use
     * in bindNews.
     */
    private val detailBinding = binding
    private val onClickLister = onClickLister
    private val onFailLoadImage = onFailLoadImage

    override fun bindNews(news: News, positionPrefix: String?, labelName: String?) {
        super.bindNews(news, positionPrefix, labelName)
        detailBinding.newsContent.showMore = true
        // A debounced tap anywhere on the item reports a news click with this item.
        binding.root.setOnDebouncedClick {
            onClickLister.invoke(
                it,
                news,
                ClickEvent.DETAIL_CLICK_NEWS
            )
        }
        // The base holder's content text is hidden and the content is shown in the expandable view
        // instead. Discussion posts hide that view too.
        binding.tvContent.visibility = View.GONE
        detailBinding.newsContent.setOriginalText(SpannableString(news.content))
        detailBinding.newsContent.visibility =
            if (!news.isNewsPostDiscuss) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
