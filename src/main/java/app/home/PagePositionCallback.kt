/*
 * Records each selected ViewPager2 page as the owner fragment's currentTabIndex.
 */
package app.home

import androidx.viewpager2.widget.ViewPager2

internal class PagePositionCallback(val owner: LocalHomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        owner.currentTabIndex = position
    }
}
