/*
 * Compares the stored follow list with the fragment's followCities off the main thread, and only
 * when they differ refreshes the fragment's list and tells the ViewPager2 adapter which pages
 * changed. City pages start at tabOffset: the old range is removed, each new city is inserted, and
 * the whole new range is marked changed. After a 200 ms pause the pager returns to currentTabIndex
 * without animation.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun initListenerCoroutine(fragment: LocalHomeFragment) {
    val sameList = withContext(Dispatchers.IO) {
        val followList = LocalFollowCityRepository.getFollowList()
        val followCities = fragment.followCities

        val isSame = { item1: FollowCityListItem, item2: FollowCityListItem -> item1 == item2 }
        val storedList = followList as ArrayList<FollowCityListItem>

        // The lists match only when the sizes agree and every pair at the same position is equal,
        // so a reorder also counts as a change.
        storedList.size == followCities.size && storedList.zip(followCities).all { (a, b) -> isSame(a, b) }
    }

    withContext(Dispatchers.Main) {
        if (!sameList) {

            // 刷新FragmentStateAdapter（如使用ViewPager2 + FragmentStateAdapter）
            fragment.binding?.let { binding ->
                val oldSize = fragment.followCities.size
                fragment.refreshFollowCities()

                val newSize = fragment.followCities.size
                val adapter = binding.pager.adapter
                if (adapter is FragmentStateAdapter) {
                    try {
                        if (oldSize != 0) {
                            adapter.notifyItemRangeRemoved(fragment.tabOffset, oldSize)
                        }
                        fragment.followCities.forEachIndexed { idx, _ ->
                            adapter.notifyItemInserted(fragment.tabOffset + idx)
                        }
                        if (newSize != 0) {
                            adapter.notifyItemRangeChanged(fragment.tabOffset, newSize)
                        }
                        // The delay gives the adapter time to apply the changes before the page is
                        // restored, and failures are only printed.
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            delay((200).toLong())
                            withContext(Dispatchers.Main) {
                                try {
                                    binding.pager.setCurrentItem(fragment.currentTabIndex, false)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }
}
