/*
 * Waits 200 ms, then on the main thread moves the home pager to the current tab, using tab 2 if a
 * refresh is pending.
 */
package app.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.telrenia.android.localnews.kr.databinding.HomeBinding
import kotlinx.coroutines.Dispatchers
import app.home.HomeFragment

class RefreshAdapterCoroutine(
    private val fragment: HomeFragment,
    private val binding: HomeBinding
) {
    suspend fun invokeSuspend() {
        delay(200)
        withContext(Dispatchers.Main) {
            if (fragment.refreshPending) {
                fragment.currentTab = 2
            }
            // Any tab index at or above tabOffset maps to page 1.
            val tab = (if (fragment.currentTab > fragment.tabOffset - 1) 1 else fragment.currentTab)
            binding.pager.setCurrentItem(tab, false)
        }
    }
}
