/*
 * Reacts to a category tap in the discovery list. The given position becomes the adapter's
 * selection, and payload updates go to that row, its neighbours and the rows around the previous
 * selection. Then the fragment stores the category and reloads.
 */
package app.discovery

import com.telrenia.android.localnews.kr.databinding.FragmentDiscoveryBinding
import app.news.adapter.TopCategoryAdapter as DiscoveryCategoryAdapter
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

class CategorySelectHandler(
    private val binding: FragmentDiscoveryBinding,
    private val owner: DiscoveryFragment,
) : (Int, NewsTopCategory) -> Unit {
    override fun invoke(oldPos: Int, category: NewsTopCategory) {
        val adapter = binding.recyclerView.adapter as DiscoveryCategoryAdapter
        adapter.selectedPosition = oldPos
        adapter.notifyItemChanged(oldPos, 0)
        // Refresh the neighbours of the new selection and of the previous one
        if (oldPos - 1 >= 0) {
            adapter.notifyItemChanged(oldPos - 1, DiscoveryCategoryAdapter.PAYLOAD_HIDE_ICON)
        }
        if (oldPos + 1 <= adapter.categories.size - 1) {
            adapter.notifyItemChanged(oldPos + 1, DiscoveryCategoryAdapter.PAYLOAD_SHOW_ICON)
        }
        // Rows around the previous selection are deselected only if they were not already updated
        // above. For example, previous 3 and new 4 deselects row 2 and skips rows 3 and 4.
        if (adapter.lastSelected - 1 >= 0 &&
            adapter.lastSelected - 1 != oldPos + 1 &&
            adapter.lastSelected - 1 != oldPos
        ) {
            adapter.notifyItemChanged(adapter.lastSelected - 1, DiscoveryCategoryAdapter.PAYLOAD_DESELECT)
        }
        if (adapter.lastSelected + 1 <= adapter.categories.size - 1 &&
            adapter.lastSelected + 1 != oldPos - 1 &&
            adapter.lastSelected + 1 != oldPos
        ) {
            adapter.notifyItemChanged(adapter.lastSelected + 1, DiscoveryCategoryAdapter.PAYLOAD_DESELECT)
        }
        if (adapter.lastSelected != oldPos &&
            adapter.lastSelected != oldPos + 1 &&
            adapter.lastSelected != oldPos - 1
        ) {
            adapter.notifyItemChanged(adapter.lastSelected, DiscoveryCategoryAdapter.PAYLOAD_DESELECT)
        }
        // Updated only after the checks above, because they need the previous value.
        adapter.lastSelected = oldPos
        owner.selectedCategory = category
        owner.refreshData()
    }
}
