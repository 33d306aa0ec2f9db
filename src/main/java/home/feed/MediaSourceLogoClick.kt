/*
 * Click handler for the source logo, sending the bound NewsMedia with CLICK_MEDIA_SOURCE, the same
 * event MediaSourceClick sends.
 */
package home.feed

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.NewsMedia

class MediaSourceLogoClick(private val holder: MediaHolder, private val media: NewsMedia) : Function1<View, Unit> {
    override fun invoke(v: View) {
        holder.onClick.invoke(v, media, ClickEvent.CLICK_MEDIA_SOURCE)
    }
}
