/*
 * Turns on the divider line of every RecommendNews item in the fragment's adapter, setting
 * hideLine to false on each one and notifying its position with the "showLine" payload.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class ShowRecommendLinesHandler(private val holder: BaseNewsDetailFragment<*>) : Function0<Unit> {
    override fun invoke() {
        val adapter = holder.adapter
        if (adapter != null && adapter.currentList.size > 0) {
            adapter.currentList.forEachIndexed { index, item ->
                if (item is ParagraphModel.RecommendNews) {
                    // The item in currentList is changed in place and no new list is submitted, so
                    // only the notify call tells the adapter about the change.
                    item.hideLine = false
                    adapter.notifyItemChanged(index, "showLine")
                }
            }
        }
    }
}
