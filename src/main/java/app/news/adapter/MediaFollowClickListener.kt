package app.news.adapter

import android.view.View
import app.media.FollowMediaViewHolder
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.NewsMedia

/**
 * A tap on a followed media row's follow button: CLICK_ITEM_QUIT_FOLLOW_BTN with the media.
 */
class MediaFollowClickListener(
    private val holder: FollowMediaViewHolder,
    private val media: NewsMedia
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.onClickListener.invoke(view, media, ClickEvent.CLICK_ITEM_QUIT_FOLLOW_BTN)
    }
}
