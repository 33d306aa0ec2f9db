/*
 * Shows the coupons of one ConsumeCategory in a two-column grid. They are loaded through
 * CouponViewModel, and each result arriving on consumeLiveData switches the screen between the
 * list, an empty view and a no-network view. Refreshes come from the swipe gesture, a retry click,
 * or a network-change event after the wireless settings were opened. All of them go through
 * requestRefresh, which queues an entry in pendingRefresh and posts message 1 for
 * FeedRefreshHandler. The requesting flag blocks a second swipe refresh until the observer has
 * received a result.
 */
package consume.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.comment2.CommonEmptyView
import app.comment2.GridSpacingItemDecoration
import app.comment2.NoNetworkView
import app.news.adapter.CouponAdapter
import app.news.adapter.NewsExposureTracker
import app.util3.dpToPx
import app.util3.isRapidClick
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ConsumeModel
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.CouponModel
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.kr.databinding.FragmentConsumeCategoryBinding
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import java.util.LinkedList

class ConsumeCategoryFragment : BaseFragment<FragmentConsumeCategoryBinding>() {

    /**
     * Its placeholder entries are run as callbacks when the fragment is destroyed.
     */
    var adapter: CouponAdapter? = null

    /**
     * Must be set before initData; when it is null, no first load is started.
     */
    var category: ConsumeCategory? = null

    /**
     * Created on the first empty result received online, then only shown or hidden.
     */
    var emptyView: CommonEmptyView? = null

    /**
     * Shown when there is no network and nothing to display.
     */
    var loadingView: NoNetworkView? = null

    /**
     * Cleared once the coupon list has been delivered.
     */
    var requesting: Boolean = false

    /**
     * The null check keeps the first tracker, so start() runs once even if initData runs again.
     */
    var scrollListener: NewsExposureTracker? = null


    val viewModel: CouponViewModel = CouponViewModel()


    // Pending refresh requests handled by refreshHandler.
    val pendingRefresh = LinkedList<Int>()


    /**
     * Posts to the main thread; FeedRefreshHandler handles the messages for this fragment.
     */
    val refreshHandler = Handler(Looper.getMainLooper(), FeedRefreshHandler(this))

    override fun createBinding(): FragmentConsumeCategoryBinding {
        val binding = FragmentConsumeCategoryBinding.inflate(layoutInflater, null, false)
        return binding
    }


    override fun initData() {
        // Clicks are ignored when isRapidClick reports true or the item is not a CouponModel;
        // otherwise its jumpUrl opens in NewsLinkActivity.
        adapter = CouponAdapter { view, data, _ ->
            if (!isRapidClick()) {
                val couponModel = data as? CouponModel
                if (couponModel != null) {
                    requireContext().let {
                        NewsLinkActivity.openLink(it, "isBrowsermMde", couponModel.jumpUrl, "Coupon")
                    }
                }
            }
        }
        binding?.apply {
            list.apply {
                // Item animations are off, so submitList and notifyItemChanged updates apply
                // without them.
                itemAnimator = null
                addItemDecoration(
                    GridSpacingItemDecoration(
                        16.dpToPx().toInt(),
                        12.dpToPx().toInt()
                    )
                )
                adapter = this@ConsumeCategoryFragment.adapter
                layoutManager =
                    GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false).apply {
                        // Per-item spans out of the two columns come from CouponSpanSizeLookup.
                        spanSizeLookup = CouponSpanSizeLookup(this@ConsumeCategoryFragment)
                    }
                if (scrollListener == null) {
                    scrollListener = NewsExposureTracker(
                        "getConponList",
                        RefreshCategoryListAction(this@ConsumeCategoryFragment),
                        null,
                    ).also {
                        it.start()
                    }
                }
                scrollListener?.let {
                    list.addOnScrollListener(it)
                }
            }
        }
        // The first load starts from an empty list with true; the spinner set below stays on until
        // a non-null result arrives.
        category?.let { viewModel.loadCoupons(it, arrayListOf(), true) }
        binding?.swipeRefresh?.isRefreshing = true
        viewModel.consumeLiveData.observe(this, Observer({


            it?.let {


                adapter?.let { consumeAdapter ->

                    if (it.noNetWork) {
                        if (consumeAdapter.currentList.isEmpty()) {
                            if (it.list.isEmpty()) {
                                // The view is attached and the list hidden only on creation; later
                                // offline results just show it again.
                                if (loadingView == null) {
                                    loadingView = NoNetworkView(requireContext()).also {
                                        it.attachTo(binding?.root)
                                    }
                                    binding?.list?.visibility =
                                        View.GONE
                                }
                                // Flag 0 routes the retry and settings clicks back to this
                                // fragment.
                                loadingView?.setRetryListener(
                                    NetworkSettingsClickListener(this, 0))
                                emptyView?.visibility = View.GONE
                                loadingView?.visibility = View.VISIBLE
                            } else {
                                showList(it.list)
                            }
                        }
                    } else {
                        if (consumeAdapter.currentList.isEmpty()) {
                            if (it.list.isEmpty()) {
                                loadingView?.visibility = View.GONE
                                if (emptyView == null) {
                                    emptyView = CommonEmptyView(requireContext()).also {
                                        it.attachTo(binding?.root)
                                    }
                                } else {
                                    emptyView?.visibility = View.VISIBLE
                                }
                                binding?.list?.visibility =
                                    View.GONE
                            } else {
                                showList(it.list)
                            }
                        } else {
                            // Online with items shown, an empty result only rebinds the last item
                            // with a payload, and only when there are at least two items.
                            if (it.list.isEmpty()) {
                                val size = adapter?.currentList?.size ?: 0
                                if (size > 1) {
                                    adapter?.notifyItemChanged(size - 1, "")
                                }
                            } else {
                                loadingView?.visibility = View.GONE
                                binding?.list?.visibility =
                                    View.VISIBLE
                                emptyView?.visibility = View.GONE
                                adapter?.submitList(it.list)
                            }

                        }
                    }
                }
                // A null value skips the spinner reset but still clears requesting below.
                binding?.swipeRefresh?.isRefreshing = false
            }

            requesting = false
        }))
    }

    override fun initListeners() {
        binding?.actionTop?.visibility = View.GONE
        binding?.actionTop?.alpha = 0f
        binding?.swipeRefresh?.setColorSchemeColors(
            ContextCompat.getColor(
                this.requireContext(),
                R.color.c5))
        binding?.swipeRefresh?.isRefreshing = true
        // Ignored while a request is in flight; requesting is cleared by the observer.
        binding?.swipeRefresh?.setOnRefreshListener {
            if (!requesting) {
                requesting = true
                requestRefresh()
            }
        }


        (EventBusHolder.get() as EventBus?)?.observeEvent(
            this@ConsumeCategoryFragment,
            NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NetworkChangeEvent ->
            if (flag) {
                // flag is set just before the wireless settings open; the first network event
                // clears it, so at most one refresh follows, and only if the network is available.
                flag = false
                if (event.isAvailable)
                    requestRefresh()
            }
        }
    }

    /**
     * Hides both status views before handing the list to the adapter.
     */
    private fun showList(list: List<ConsumeModel>) {
        loadingView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        adapter?.submitList(list)
    }

    /**
     * Queues a refresh of the coupon list.
     */
    fun requestRefresh() {
        // Each call adds an entry, but removing message 1 first keeps at most one pending; for
        // example, three quick calls leave three entries and one message.
        pendingRefresh.offer(1)
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each placeholder entry is cast to a no-argument function and invoked; an entry of any
        // other type throws.
        adapter?.placeholder?.forEach {
            (it as () -> Unit).invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        System.currentTimeMillis()
        // Rebinds every item each time the fragment resumes.
        adapter?.notifyDataSetChanged()
    }


    override fun onPause() {
        super.onPause()
    }
}
