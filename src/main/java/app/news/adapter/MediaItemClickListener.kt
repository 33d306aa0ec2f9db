package app.news.adapter

import android.view.View
import app.media.FollowMediaViewHolder
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.NewsMedia

/**
 * A tap on a followed media row: CLICK_ITEM with the media.
 */
class MediaItemClickListener(
    private val holder: FollowMediaViewHolder,
    private val media: NewsMedia
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.onClickListener.invoke(view, media, ClickEvent.CLICK_ITEM)
    }
}
