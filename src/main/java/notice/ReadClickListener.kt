/*
 * Marks the notice read, then forwards the click to the holder's handler tagged NOTICE, the same
 * order the NEWS listener uses.
 */
package notice

import app.news.adapter.NoticeAdapter
import android.view.View
import com.telrenia.android.localnews.model.Notice

class ReadClickListener(
    private val holder: NoticeHolder,
    private val notice: Notice
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.markRead(notice)
        holder.onClickLister(
            view,
            notice,
            NoticeAdapter.ViewType.NOTICE
        )
    }
}
