/*
 * Handles a tap on a news row: it marks the item read, rebinds the row so the title is recoloured,
 * then reports a detail click.
 */
package app.news2

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News

class NewsClickHandler(
    private val news: News,
    private val holder: NewsItemHolder,
    private val isWifi: Boolean
) : (View) -> Unit {
    override fun invoke(view: View) {
        news.isRead = 1
        holder.bindNews(news, isWifi)
        holder.onClickListener(view, news, ClickEvent.DETAIL_CLICK_NEWS)
    }
}
