/*
 * Binds a header row that pairs a horizontal tab strip with a ViewPager2 of TopNewsFragment pages,
 * both built from one MediaDetailModel list. bindItems copies the data into a list that the pager
 * adapter shares, rebuilds the tab adapter, attaches a new pager adapter and jumps to page 0. From
 * then on, the page callback keeps the tab strip in step by scrolling it and moving the
 * highlighted index. Tab taps work the other way: they set the pager's page, which then fires the
 * callback. ForYouFragment.instanceCount stores the last selected page and decides whether a
 * rebind with equal data is skipped.
 */
package adapter.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import app.news.adapter.ForYouTabAdapter
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.adapter.holder.ForYouViewPager2Exception
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.widget.scrollbar.CenterLayoutManager
import com.telrenia.android.localnews.kr.databinding.ForyouHeaderBinding
import app.comment2.EdgeSpacingItemDecoration as SpacingItemDecoration
import app.ui.base.ClickEvent
import app.foryou.ForYouFragment
import app.foryou.TopNewsFragment
import logging.Logger
import app.util3.ErrorReporter
import app.util3.dpToPx
import java.util.ArrayList

@SuppressLint("NotifyDataSetChanged")
class ForYouHeaderHolder(
    private val fragment : Fragment,
    private val binding: ForyouHeaderBinding,
    private val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The spacing is 16dp converted to pixels; it is kept as one instance so removeItemDecoration
     * can find it and take it off before it is added again.
     */
    private val itemDecoration = SpacingItemDecoration(16.dpToPx().toInt())
    private var adapter : ForYouTabAdapter? = null
    /**
     * This list instance is handed to ForYouHeaderAdapter, so clearing and refilling it in
     * bindItems changes the pager's data too.
     */
    private var items = ArrayList<MediaDetailModel>()
    private var pagerAdapter: ForYouHeaderAdapter? = null

    /**
     * Held in a field so the same instance can be unregistered and registered again on every bind,
     * which leaves exactly one registration.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(position: Int) {
                try {
                    adapter?.run {
                        // Stops when the tab list is shorter than the pager; with 3 tabs, position
                        // 3 returns here.
                        if(itemCount<= position)return

                        binding.recyclerView.layoutManager?.smoothScrollToPosition(
                            binding.recyclerView,
                            RecyclerView.State(),
                            position
                        )
                        // The old selectedIndex is redrawn before it is overwritten, then the new
                        // one is redrawn; the position is passed as the payload both times.
                        notifyItemChanged(selectedIndex, position)
                        selectedIndex = position
                        notifyItemChanged(position, position)
                        // Records the selected page where bindItems reads it to decide whether an
                        // equal list may be skipped.
                        ForYouFragment.instanceCount = position
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }

    fun bindItems(data: List<MediaDetailModel>?) {
        var items = data?.size;
        try {
            // Null or empty data leaves the current tabs and pages untouched.
            if (data.isNullOrEmpty()) return
            // The list comparison is element by element, so a rebind is skipped only when the
            // contents match and the last selected page is not 0.
            if (this.items == data && ForYouFragment.instanceCount!=0) {
                //不再重新刷了
                return
            }
            this.items.clear()
            this.items.addAll(data)
            // Removing the decoration before it is re-added below keeps it from stacking on
            // repeated binds.
            binding.recyclerView.removeItemDecoration(itemDecoration)

            // Unregistered while the adapters are replaced and registered again only after the new
            // pager adapter is attached.
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            //没加载完 禁用滑动
            binding.viewPager.isUserInputEnabled = false
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child; the padding
            // and clipping below are applied to that view.
            val view = binding.viewPager.getChildAt(0) as RecyclerView
            this.items?.run {
                binding.root.tag = "swipe_ignore_hot_detail_header_tag"
                binding.recyclerView.run {
                    addItemDecoration(itemDecoration)
                    itemAnimator = null
                    layoutManager =
                        CenterLayoutManager(NewsApplication.appHelper.getContext())
                    // A new tab adapter is built on each bind; a tap sets the pager to that tab
                    // without animation, but only if the pager has a page at that index.
                    adapter = ForYouTabAdapter { view, any, position ->
                        if (binding.viewPager.adapter != null &&
                            binding.viewPager.adapter!!.itemCount > position?.toInt()!!
                        ) {
                            binding.viewPager.setCurrentItem(position!!.toInt(), false)
                        }
                    }.also {
                        this@ForYouHeaderHolder.adapter = it
                    }
                    this@ForYouHeaderHolder.adapter?.notifyDataSetChanged()
                }
                // Inside the list's run block, adapter resolves to the holder's ForYouTabAdapter
                // field, which is filled here with the same items.
                adapter?.run {
                    tabList.clear()
                    tabList.addAll(this@ForYouHeaderHolder.items)
                    notifyDataSetChanged()
                }

                // Here this is the shared items list, so the pager and the tab strip read one
                // collection.
                pagerAdapter = ForYouHeaderAdapter(this, this@ForYouHeaderHolder,fragment)
                //未选中页左右露出
                view.setPadding(0, 0, 60.dpToPx().toInt(), 0)
                // 允许控件超出padding区域进行绘制(与padding属性配套使用)
                view.clipToPadding = false
                // Keeps one neighbouring page on each side created beyond the visible one.
                binding.viewPager.offscreenPageLimit =1
                binding.viewPager.adapter = pagerAdapter
                pagerAdapter?.notifyDataSetChanged()
                binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
                //刷选后默认选中第一个
                binding.viewPager.setCurrentItem(0, false)
            }
            //加载完了才允许滑动
            binding.viewPager.isUserInputEnabled = true
        } catch (t: Throwable) {
            // Any failure during the rebuild is caught and reported under this tag rather than
            // thrown to the RecyclerView.
            ErrorReporter.report("ForyouHeaderHolder2", t)
        }
    }

    /**
     * Uses the host fragment's child fragment manager and lifecycle, so each page lives as a child
     * fragment of that host.
     */
    class ForYouHeaderAdapter(
        private val items : ArrayList<MediaDetailModel>,
        private val holder : ForYouHeaderHolder,
        fragment : Fragment
    ) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
        override fun getItemCount(): Int = items.size

        /**
         * Exceptions raised by the base bind are swallowed and reported as
         * ForYouViewPager2Exception carrying the original message.
         */
        override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
            try {
                super.onBindViewHolder(holder, position, payloads)
            } catch (e: Exception) {
                Logger.instance().report(ForYouViewPager2Exception(e.message))
            }
        }
        /**
         * Each page gets the holder's click callback and starts loading by item type:
         * TopHeaderItem loads by position, MediaHeaderItem also passes the item, and any other
         * type starts no load.
         */
        override fun createFragment(position: Int): Fragment {
            // Return a NEW fragment instance in createFragment(int)
            return TopNewsFragment().also {
                val data = items[position]
                it.onClickAction = holder.onClickLister
                if(data is MediaDetailModel.TopHeaderItem) {
                    it.getViewModel().getVideos(position)
                }
                else if(data is MediaDetailModel.MediaHeaderItem) {
                    it.getViewModel().getMediaVideos(position,data)
                }
            }
        }
    }

}
