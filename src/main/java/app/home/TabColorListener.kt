/*
 * Colors the home tabs as the selection changes. The selected tab's label turns white and the
 * indicator takes that tab's color, while an unselected label takes its own tab color.
 */
package app.home

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telrenia.android.localnews.kr.R
import app.home.HomeFragment

internal class TabColorListener(private val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        (tab.customView as? TextView)?.apply {
            setTextColor(fragment.resources.getColor(R.color.white, null))
            // This wraps the position into 0..6 for non-negative positions, for example position 9
            // gives 16 % 7 = 2, so tabColors needs at least seven entries.
            val index = (tab.position + 7) % 7
            fragment.binding?.indicator?.setBackgroundResource(fragment.tabColors[index])
            isSelected
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        (tab.customView as? TextView)?.apply {
            val index = (tab.position + 7) % 7
            setTextColor(fragment.resources.getColor(fragment.tabColors[index], null))
            isSelected
        }
    }

    /**
     * Reselecting a tab changes nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
