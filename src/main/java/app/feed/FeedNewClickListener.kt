/*
 * A click callback that stamps the item with its list position, then reports the tap to the holder
 * as a CLICK_NEW event.
 */
package app.feed

import android.view.View
import com.telrenia.android.localnews.model.FavorNews
import app.ui.base.ClickEvent

class FeedNewClickListener(
    val item: FavorNews.Item,
    val position: Int,
    val holder: NewsViewHolder
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        item.position = position
        holder.onClickLister(view, item, ClickEvent.CLICK_NEW)
    }
}
