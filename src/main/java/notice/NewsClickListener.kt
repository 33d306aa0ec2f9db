/*
 * Marks the notice read first and then forwards the click tagged NEWS, so the row loses its unread
 * background before the handler runs.
 */
package notice

import app.news.adapter.NoticeAdapter
import android.view.View
import com.telrenia.android.localnews.model.Notice

class NewsClickListener(
    private val holder: NoticeHolder,
    private val notice: Notice
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.markRead(notice)
        holder.onClickLister(view, notice, NoticeAdapter.ViewType.NEWS)
    }
}
