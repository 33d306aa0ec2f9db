/*
 * Supplies the ViewPager2 pages for the local home screen. Page 0 is a news list, and each later
 * page shows one followed city's local news. The city list and tab offset are read from the parent
 * fragment on every call.
 */
package app.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.feed2.LocalNewsFragment
import app.foryou.NewsListFragment

internal class CityPagerAdapter(
    private val parent: LocalHomeFragment,
    manager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(manager, lifecycle) {
    override fun getItemCount(): Int {
        return parent.followCities.size + parent.tabOffset
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> NewsListFragment()
            else -> {
                // Subtracting tabOffset maps a pager position to a city index; with tabOffset 1,
                // position 1 gives the first followed city.
                val city = parent.followCities[position - parent.tabOffset]
                LocalNewsFragment().apply {
                    arguments = Bundle().apply {
                        putString("ex_data_key_city_id", city.id)
                        putString("ex_data_key_city_name", city.getShowName())
                    }
                }
            }
        }
    }
}
