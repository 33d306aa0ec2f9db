/*
 * Reuses the large news item holder for the detail page's news card. The base class binds through
 * a LargeNewsBinding wrapped around this layout's root view, and this subclass then turns on the
 * expandable content and a detail click.
 */
package app.news2

import adapter.holder.NewsItemViewHolder
import android.content.Context
import android.text.SpannableString
import android.view.View
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.LargeNewsBinding
import com.telrenia.android.localnews.kr.databinding.NewsDetailStyleBinding

class NewsCardViewHolder(
    context: Context,
    private val binding2: NewsDetailStyleBinding,
    private val onClickListener2: (View, Any, ClickEvent) -> Unit,
    onLoadImageFailed2: (View, Any, ClickEvent) -> Unit,
) : NewsItemViewHolder(
    context,
    LargeNewsBinding.bind(binding2.root),
    onClickListener2,
    onLoadImageFailed2
) {
    override fun bind(news: News, categoryID: String?, channelID: String?) {
        super.bind(news, categoryID, channelID)
        binding2.newsContent.showMore = true
        // The click lambda captures the news given to this bind and reports it with
        // DETAIL_CLICK_NEWS.
        binding2.root.setOnDebouncedClick { v ->
            onClickListener2(v, news, ClickEvent.DETAIL_CLICK_NEWS)
        }
        binding2.newsContent.setOriginalText(SpannableString(news.content))
    }
}
