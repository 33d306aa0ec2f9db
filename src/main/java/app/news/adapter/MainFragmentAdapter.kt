/*
 * Shows a caller-filled list of fragments as ViewPager2 pages. Each fragment's hash code serves as
 * its stable item id, and containsItem applies the same rule so FragmentStateAdapter can match
 * saved pages to list entries. Binding errors are logged instead of thrown.
 */
package app.news.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.telrenia.android.localnews.adapter.NewsViewPager2Exception
import logging.Logger

class MainFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    val fragments = ArrayList<Fragment>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The id is the fragment's hash code widened to Long, so a page keeps its id when its position
     * in the list changes.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    /**
     * Linear scan using the same hash-to-Long rule as getItemId; an id with no matching fragment
     * returns false.
     */
    override fun containsItem(itemId: Long): Boolean {
        for (fragment in fragments) {
            if (fragment.hashCode().toLong() == itemId) {
                return true.apply {
                    fragment.toString()
                }
            }
        }
        return false
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Any exception from the base binding is logged as a NewsViewPager2Exception and not
        // rethrown.
        try {
            super.onBindViewHolder(holder, position, payloads)
        } catch (e: Exception) {
            Logger.getInstance().log(NewsViewPager2Exception(e.message))
        }
    }
}
