/*
 * Passes a view click and the link to the holder's click callback as an origin-link click event.
 */
package app.news2

import android.view.View
import app.ui.base.ClickEvent

class OriginLinkClickListener(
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
