/*
 * Waits 200 ms, then on the main thread moves the pager to the fragment's currentTabIndex without
 * a scroll animation, and prints any error instead of throwing it.
 */
package app.home

import com.telrenia.android.localnews.kr.databinding.FragmentMainLocalBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun refreshAdapter(binding: FragmentMainLocalBinding, fragment: LocalHomeFragment) {
    delay((200).toLong())
    withContext(Dispatchers.Main) {
        try {
            binding.pager.setCurrentItem(fragment.currentTabIndex, false)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
