/*
 * Forwards a view click to the holder's shared click callback, passing the link string with the
 * origin-link click event.
 */
package app.news2

import android.view.View
import app.ui.base.ClickEvent

class ContentLinkClickListener(
    private val holder: NewsLastParagraphViewHolder,
    private val link: String,
) : (View) -> Unit {

    override fun invoke(view: View) {
        holder.onClickLister.invoke(
            view,
            link,
            ClickEvent.DETAIL_CLICK_ORIGIN_LINK
        )
    }
}
