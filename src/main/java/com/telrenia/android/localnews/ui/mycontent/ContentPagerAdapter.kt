/*
 * Supplies a fixed set of three pages to a ViewPager2: position 0 gives MyContentFragment, 1 gives
 * CommentListFragment, and any other position gives MyContentLikeFragment.
 */
package com.telrenia.android.localnews.ui.mycontent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mycontent.CommentListFragment
import app.mycontent.MyContentFragment
import app.mycontent.MyContentLikeFragment

class ContentPagerAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {
    /**
     * This must match the three tab titles that MyContentActivity's mediator assigns.
     */
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(i: Int): Fragment {
        return when (i) {
            0 -> {
                MyContentFragment()
            }
            1 -> {
                CommentListFragment()
            }
            else -> {
                MyContentLikeFragment()
            }
        }
    }
}
