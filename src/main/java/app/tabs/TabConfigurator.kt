package app.tabs

import app.home.LocalHomeFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R

/**
 * Tab titles of the Local tab's pager: page 0 is the local feed, each later page a followed city.
 */
class TabConfigurator(private val fragment: LocalHomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = if (position < fragment.tabOffset) {
            fragment.getString(R.string.App_Home_Local)
        } else {
            fragment.followCities[position - fragment.tabOffset].getShowName()
        }
    }
}
