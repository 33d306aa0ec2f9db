/*
 * Click handler that passes the bound NewsMedia to the MediaHolder's callback with CLICK_FOLLOW,
 * tying the click to that item.
 */
package home.feed

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.NewsMedia

class MediaFollowClick(private val holder: MediaHolder, private val media: NewsMedia) : Function1<View, Unit> {
    override fun invoke(v: View) {
        holder.onClick.invoke(v, media, ClickEvent.CLICK_FOLLOW)
    }
}
