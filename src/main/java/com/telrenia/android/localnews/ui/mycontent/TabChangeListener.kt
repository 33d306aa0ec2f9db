/*
 * Tab listener that logs a post-list show event only when the tab at position 0 is selected;
 * unselecting and reselecting do nothing.
 */
package com.telrenia.android.localnews.ui.mycontent

import app.util3.UpEventUtils
import com.google.android.material.tabs.TabLayout

class TabChangeListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> {
                UpEventUtils.logEvent2("Me_MyContent_Post_Show")
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
