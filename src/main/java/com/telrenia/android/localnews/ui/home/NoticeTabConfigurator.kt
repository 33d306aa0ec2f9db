package com.telrenia.android.localnews.ui.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R

/**
 * Gives each notice tab the custom view holding its title and a hidden red dot. The first tab
 * starts selected, so its title takes the selected colour.
 */
class NoticeTabConfigurator(
    private val fragment: NoticeFragment,
    private val titles: Array<String>
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.fragment_notice_custom_tab, null)
        val title = view.findViewById<TextView>(R.id.tab)
        title.text = titles[position]
        val color = if (position == NoticeFragment.DEFAULT_TAB) R.color.c5 else R.color.t3
        title.setTextColor(ContextCompat.getColor(view.context, color))
        view.findViewById<View>(R.id.red_dot).visibility = View.GONE
        tab.customView = view
    }
}
