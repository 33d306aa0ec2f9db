/*
 * Handles a DetailNoticeHideEvent by dropping every RecommendNewsNotice item from the fragment's
 * adapter list. The filtered copy is submitted only when something was removed, so a list without
 * notices causes no update.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.core.eventbus.DetailNoticeHideEvent
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class RemoveRecommendNoticeHandler(private val holder: BaseNewsDetailFragment<*>) :
    Function1<DetailNoticeHideEvent, Unit> {
    override fun invoke(it: DetailNoticeHideEvent) {
        val adapter = holder.adapter
        if (adapter != null && adapter.itemCount > 0) {
            val list = adapter.currentList
            // Filtering into a separate list leaves the adapter's current list untouched until
            // submitList swaps in the new one.
            val newList = list.toMutableList()
            val tmp = ArrayList<ParagraphModel>()
            newList.forEach {
                if (it !is ParagraphModel.RecommendNewsNotice) {
                    tmp.add(it)
                }
            }
            if (newList.size != tmp.size) {
                adapter.submitList(tmp)
            }
        }
    }
}
