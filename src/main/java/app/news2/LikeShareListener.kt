/*
 * Relays like-state changes from the like/share widget to the holder's click callback, with the
 * widget view as source and the changed news.
 */
package app.news2

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView
import app.ui.base.ClickEvent

class LikeShareListener(
    private val holder: NewsLastParagraphViewHolder
) : LikeShareView.OnLikeChangedListener {

    override fun onLikeChanged(news: News) {
        holder.onClickLister.invoke(
            holder.binding.likeShareView,
            news,
            ClickEvent.DETAIL_VIEW_CHANGE_LIKE
        )
    }
}
