/*
 * Backs a ViewPager2 with one ConsumeCategoryFragment per entry in the CouponFragment's categories
 * list, which is read again on every call.
 */
package consume.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.telrenia.android.localnews.ui.home.coupon.CouponFragment

class CouponPagerAdapter(
    private val fragment: CouponFragment,
    manager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(manager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        // Indexes the list directly, so position must stay below the size that getItemCount reads
        // from the same list.
        val category = fragment.categories[position]
        category.name
        return ConsumeCategoryFragment().apply {
            this.category = category
        }
    }

    override fun getItemCount(): Int = fragment.categories.size
}
