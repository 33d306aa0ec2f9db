/*
 * Builds a three-tab election home with schedule, candidates and discussion pages in a ViewPager2,
 * tied to a TabLayout by a mediator. The pager's height is pinned to its first nonzero measured
 * height by a one-shot global layout listener. This is set up again after every configuration
 * change. `onDestroyView` detaches the mediator and drops the adapter, so neither outlives the
 * view.
 */
package com.telrenia.android.localnews.ui.election

import android.content.res.Configuration
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseFragment
import app.util3.setOnDebouncedClick
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.FragmentElectionBinding
import election2.CandidatesFragment
import election2.ElectionDiscussFragment

class ElectionHomeFragment: BaseFragment<FragmentElectionBinding>() {

    /**
     * The mediator is kept in a field so that `onDestroyView` can detach it and clear it.
     */
    private var tabMediator: TabLayoutMediator? = null

    companion object {
        const val initialPage = 0
    }

    override fun createBinding(): FragmentElectionBinding {
        return FragmentElectionBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding?.let { binding ->

            binding.pager.adapter =
                object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
                    // This count must match the cases in `createFragment` and in the tab title
                    // callback below.
                    override fun getItemCount(): Int {
                        return 3
                    }

                    // Every position above 1 gets the discussion page.
                    override fun createFragment(position: Int): Fragment {
                        return when (position) {
                            0 -> ElectionScheduleFragment("calender")
                            1 -> CandidatesFragment()
                            else -> ElectionDiscussFragment()
                        }
                    }
                }

            tabMediator = TabLayoutMediator(
                binding.tabLayout, binding.pager
            ) { tab, position ->
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.App_Schedule)
                    }
                    1 -> {
                        tab.text = getString(R.string.App_Candidate)
                    }
                    else -> {
                        // The third tab, which holds the discussion page, takes the Neutral string
                        // as its title.
                        tab.text = getString(R.string.App_Neutral)
                    }
                }
            }
            // Keeps one page on each side of the current one alive.
            binding.pager.offscreenPageLimit = 1
            tabMediator?.attach()
            // Jumps to the first page without a scroll animation.
            binding.pager.setCurrentItem(initialPage, false)
            adjustPagerHeight()
        }
    }

    override fun initListeners() {
        binding?.tvBack?.setOnDebouncedClick {
            requireActivity().finish()
        }
    }

    private fun adjustPagerHeight() {
        binding?.run {
            // Height is set to 0 before the listener is added, so the pager is measured again and
            // the listener then pins the new value.
            pager.layoutParams.height = 0
            val listener = PagerHeightListener(this)
            pager.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a rotation or other configuration change, the old fixed height is dropped and
        // measured again.
        adjustPagerHeight()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabMediator?.detach()
        tabMediator = null
        // Clearing the adapter releases the child fragment adapter, which is bound to the old
        // view's lifecycle.
        binding?.pager?.adapter = null
    }

    /**
     * Pins the pager's layout height to its measured height once, then stops listening.
     */
    class PagerHeightListener(private val binding: FragmentElectionBinding) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Layout passes that measure 0 are ignored, and the listener stays attached until a
            // real height arrives.
            if (binding.pager.measuredHeight > 0) {
                binding.pager.layoutParams.height = binding.pager.measuredHeight
                binding.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
