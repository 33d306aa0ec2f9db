/*
 * Shows a news card by reusing the small news row's binding logic on the card's root view. It
 * binds the card layout as an ItemNewsSmallBinding for the parent holder, then after the parent's
 * bind sets a debounced click on the root that reports the news as DETAIL_CLICK_NEWS.
 */
package app.news2

import adapter.holder.SmallNewsViewHolder2
import android.content.Context
import android.view.View
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding
import com.telrenia.android.localnews.kr.databinding.NewsCardBinding
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.model.News

class NewsCardHolder(
    context: Context,
    g: NewsCardBinding,
    onClickLister: (View, Any, ClickEvent) -> Unit,
    onFailLoadImage: (View, Any, ClickEvent) -> Unit
) : SmallNewsViewHolder2(context, ItemNewsSmallBinding.bind(g.root), onClickLister, onFailLoadImage) {
    val context4 = context
    val binding5 = g
    val onClickListener4 = onClickLister
    val onFailLoadImage2 = onFailLoadImage

    override fun bind(news: News, type: String, source: String) {
        super.bind(news, type, source)
        binding5.root.setOnDebouncedClick {
            onClickListener4.invoke(
                it, news, ClickEvent.DETAIL_CLICK_NEWS
            )
        }
    }
}
