/*
 * Forwards a click to the holder's handler tagged MORE, together with its notice, without marking
 * the notice read.
 */
package notice

import app.news.adapter.NoticeAdapter
import android.view.View
import com.telrenia.android.localnews.model.Notice

class MoreClickListener(
    private val holder: NoticeHolder,
    private val notice: Notice
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onClickLister(view, notice, NoticeAdapter.ViewType.MORE)
    }
}
