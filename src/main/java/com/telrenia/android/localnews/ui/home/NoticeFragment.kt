/*
 * Hosts a three-tab notice screen: a ViewPager2 whose first page is the PushNewsFragment held in
 * viewModel and whose other pages are NoticeListFragment instances, linked to a TabLayout through
 * TabLayoutMediator. Selecting a tab updates currentTab, hides that tab's red dot and swaps the
 * menu icon, and the menu click then acts on currentTab. refreshTab flags new activity on a tab
 * and raises the shared list counters. The pager height is reset and pinned again after layout,
 * both at setup and on configuration change.
 */
package com.telrenia.android.localnews.ui.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.FragmentNoticeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notice2.NoticeListFragment
import app.notice2.PushNewsFragment
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick

class NoticeFragment : BaseFragment<FragmentNoticeBinding>() {

    /**
     * Index of the selected tab, written only by onTabSelected and read by the menu click handler
     * to choose its action.
     */
    private var currentTab: Int = DEFAULT_TAB

    /**
     * Page 0 of the pager; initData replaces it with the restored child fragment when one exists,
     * so calls reach the instance that is actually attached.
     */
    @JvmField var viewModel: PushNewsFragment = PushNewsFragment()

    /**
     * Skips the list refresh on the first resume.
     */
    private var firstResume = true

    companion object {

        const val DEFAULT_TAB = 0
    }

    override fun createBinding(): FragmentNoticeBinding {
        return FragmentNoticeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        (childFragmentManager.findFragmentByTag("f0") as? PushNewsFragment)?.let { viewModel = it }
        val binding = binding
        if (binding != null) {
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {}

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    context?.let { ctx ->
                        val tabName = tab.customView?.findViewById<TextView>(R.id.tab)
                        tabName?.setTextColor(
                            ContextCompat.getColor(ctx, R.color.t3)
                        )
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    context?.let { ctx ->
                        val tabName = tab.customView?.findViewById<TextView>(R.id.tab)
                        tabName?.setTextColor(
                            ContextCompat.getColor(ctx, R.color.c5)
                        )
                    }
                    // Selecting a tab counts as seeing it, so any red dot set by refreshTab is
                    // cleared.
                    setRedDotVisible(tab.position, false)
                    currentTab = tab.position
                    // Tab 0 shows the clear icon and tabs 1 and 2 the more icon, matching the menu
                    // handler's split between clearing and opening settings.
                    when (tab.position) {
                        0 -> {
                            this@NoticeFragment.binding?.menu?.setImageResource(R.drawable.icon_rubbish_wire)
                        }

                        1 -> {
                            UpEventUtils.logEvent("Notice_Post_Show")
                            this@NoticeFragment.binding?.menu?.setImageResource(R.drawable.icon_more)
                        }

                        2 -> {
                            this@NoticeFragment.binding?.menu?.setImageResource(R.drawable.icon_more)
                        }
                    }
                }
            })
            if (activity != null) {
                binding.pager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                    // Each position below this count needs a case in createFragment and a title in
                    // titles.
                    override fun getItemCount(): Int = 3

                    override fun createFragment(position: Int): Fragment {
                        return when (position) {
                            // Returns the same instance held in viewModel, so menu clicks and
                            // onResume act on the page being shown.
                            0 -> viewModel
                            1 -> {
                                NoticeListFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("KEY_IS_CONTENT", 1)
                                    }
                                }
                            }

                            2 -> NoticeListFragment()
                            else -> NoticeListFragment()
                        }
                    }
                }
                binding.pager.offscreenPageLimit = 1
                val titles = arrayOf(
                    getString(R.string.App_Notice_Push_News),
                    getString(R.string.App_Post_24),
                    getString(R.string.App_Notice_Comment)
                )
                TabLayoutMediator(
                    binding.tabLayout,
                    binding.pager,
                    NoticeTabConfigurator(this, titles)
                ).attach()
            }
            updatePagerHeight()
        }
    }

    override fun initListeners() {
        val binding = binding
        if (binding != null) {
            binding.menu.setOnDebouncedClick {
                // Tab 0 clears the push news page; every other tab opens NoticeSettingActivity.
                when (currentTab) {
                    0 -> {
                        viewModel.cleanPushNews()
                    }

                    else -> {
                        context?.let { ctx ->
                            ctx.startActivity(Intent(ctx, NoticeSettingActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the pager height and pins it to the measured height after the next layout.
     */
    private fun updatePagerHeight() {
        val binding = binding
        if (binding != null) {
            val lp = binding.pager.layoutParams
            lp.height = 0
            binding.pager.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Passes that measure 0 are ignored and the listener stays registered; the
                    // first positive height is pinned and the listener removes itself.
                    if (binding.pager.measuredHeight > 0) {
                        binding.pager.layoutParams.height = binding.pager.measuredHeight
                        binding.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * For example, refreshTab(2) while page 0 is shown makes tab 2's red dot visible, raises
     * replyCount by one and, if page "f2" exists, refreshes its count label.
     */
    fun refreshTab(position: Int) {
        binding?.let {
            if (it.pager.currentItem != position) {
                setRedDotVisible(position, true)
            }
        }
        when (position) {
            // The counters live in NoticeListFragment's companion, so every instance shares them;
            // position 0 changes neither.
            1 -> NoticeListFragment.Companion.commentCount++
            2 -> NoticeListFragment.Companion.replyCount++
        }
        val fragment =
            childFragmentManager.findFragmentByTag("f$position") as? NoticeListFragment
        fragment?.updateCountLabel()
    }

    private fun setRedDotVisible(position: Int, visible: Boolean) {
        binding?.run {
            // Does nothing unless the tab has a custom view containing R.id.red_dot.
            tabLayout.getTabAt(position)?.customView?.findViewById<View>(R.id.red_dot)?.visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePagerHeight()
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped, so refreshList runs only on later resumes and only while
        // the binding exists.
        if (!firstResume && binding != null) {
            viewModel.refreshList()
        }
        firstResume = false
    }
}
