/*
 * Forwards a click to the holder's callback, passing the subject field of the SubjectTag and
 * tagging it CLICK_USER_CONTENT_SUBJECT.
 */
package adapter.holder

import android.view.View
import app.news.adapter.FeedTag
import app.ui.base.ClickEvent

class UserContentClickListener constructor(
    val holder: ContentHolder,
    val subject: FeedTag.SubjectTag
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.clickListener(view, subject.subject, ClickEvent.CLICK_USER_CONTENT_SUBJECT)
    }
}
