/*
 * Handles a tap on a related news item by logging the Related_News_Click event, then passing the
 * view and news to the holder's listener as CLICK_RELATE_NEWS.
 */
package app.news2

import android.view.View
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import com.telrenia.android.localnews.model.News

class RelatedNewsClickListener(
    private val holder: RelatedNewsHolder,
    private val news: News
) : (View) -> Unit {
    override fun invoke(view: View) {
        UpEventUtils.logEvent2("Related_News_Click")
        holder.onClickListener.invoke(
            view, news, ClickEvent.CLICK_RELATE_NEWS
        )
    }
}
