/*
 * Forwards like changes from a LikeShareView to the paragraph holder's click callback as a
 * DETAIL_VIEW_CHANGE_LIKE event, with the like/share view as the source.
 */
package app.news2

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView
import app.ui.base.ClickEvent

class LikeShareListener2(
    val holder: ParagraphViewHolder
) : LikeShareView.OnLikeChangedListener {
    override fun onLikeChanged(news: News) {
        holder.onClickLister.invoke(
            holder.binding.likeShareView,
            news,
            ClickEvent.DETAIL_VIEW_CHANGE_LIKE
        )
    }
}
