/*
 * Requests the next page of coupons for a ConsumeCategoryFragment and passes the adapter's current
 * list, so new items are appended to it. Nothing happens while the fragment has no category or no
 * adapter.
 */
package consume.fragment

import app.util3.NewsCoroutines
import app.util3.isRapidTap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Asks the view model for more coupons of the fragment's category, delayed by 500 ms when isRapidTap() holds.
 */
class RefreshCategoryListAction(private val fragment: ConsumeCategoryFragment) : () -> Unit {
    override fun invoke() {
        // When isRapidTap() holds, the call waits 500 ms on ioScope and reads category and adapter
        // only after the wait. Both branches pass isRefresh false, so hasMore is never reset here.
        if (isRapidTap()) {
            NewsCoroutines.ioScope.launch {
                delay(500L)
                fragment.category?.let { category ->
                    fragment.adapter?.let { adapter ->
                        fragment.viewModel.loadCoupons(
                            category,
                            adapter.currentList,
                            false
                        )
                    }
                }
            }
        } else {
            fragment.category?.type
            fragment.category?.let { category ->
                fragment.adapter?.let { adapter ->
                    fragment.viewModel.loadCoupons(
                        category,
                        adapter.currentList,
                        false
                    )
                }
            }
        }
    }
}
