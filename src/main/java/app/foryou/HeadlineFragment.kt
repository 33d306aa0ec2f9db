/*
 * Shows the headline news list with swipe-to-refresh, ad rows, dividers and fallback views for no
 * network or no local news. initData builds the adapter, requests the first page from the
 * activity-scoped NewsViewModel and observes newsLoad. Each emission sets page to its loadKey,
 * then shows NoNetworkView or LocalEmptyView, refreshes the last row, or submits a new list with
 * ads interleaved by insertAds. Swipes, the tab re-tap and a pending network recovery go through
 * scheduleRefresh, which posts message 1 to a main-looper Handler. onResume and onPause toggle ad
 * display, request the popup news and report stay time.
 */
package app.foryou

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.comment2.LocalEmptyView
import app.comment2.NoNetworkView
import com.telrenia.android.localnews.kr.databinding.FragmentHeadlineBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBusHolder
import app.home.NewsViewModel
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.isRefreshIndicatorVisible
import app.util3.setOnDebouncedClick
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.notice.NoticeManager
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HeadlineFragment : BaseFragment<FragmentHeadlineBinding>() {

    /**
     * Created once in initAdapter and reused; it listens to list scrolls and sends the exposure
     * report in reportStayTime.
     */
    @JvmField var exposureTracker: NewsExposureTracker? = null
    var noNetworkView: NoNetworkView? = null
    private var localEmptyView: LocalEmptyView? = null
    lateinit var adapter: NewsAdapter2
    private var dividerDecoration: DividerItemDecoration? = null
    /**
     * Set by loadMore; cleared after every newsLoad emission and in onPause.
     */
    @JvmField var isLoadingMore = false
    var noticeManager: NoticeManager<NewsModel>? = null
    /**
     * Set in onResume and read by reportStayTime as the start of the stay.
     */
    private var startTime: Long = 0
    /**
     * Gates the stay-time report in onPause.
     */
    var isNewsModelShow: Boolean = false

    /** Home pager: when this page was last shown. */
    var showStartTime by this::startTime
    /** Home pager: whether this page's stay is being timed. */
    var isShowing by this::isNewsModelShow
    /** Home pager: the page leaves view; its stay time is reported. */
    fun endShow() = reportStayTime()
    /** Home pager: the page's tab was tapped again; the list reloads. */
    fun refresh() = scheduleRefresh()
    /**
     * Keeps loadForyouPopupNews to one request per resume; onPause clears it.
     */
    private var isPopupRequested = false

    /**
     * adapter is lateinit, so onResume, onPause and the divider predicate all depend on this
     * having run first.
     */
    private fun initAdapter() {
        val context = requireContext()
        val newsClickAction = NewsItemClickHandler(this)
        val newsImageClickAction = NewsImageLoadHandler(this)
        val adapter =
            NewsAdapter2(context, newsClickAction, newsImageClickAction, from = "Home_headline")
        this.adapter = adapter
        binding?.let { viewBinding ->
            viewBinding.list.itemAnimator = null
            viewBinding.list.adapter = this.adapter
            noticeManager = NoticeManager(this, this.adapter, "Home_HeadLine", ReloadAction2(this))
            // Must follow the adapter assignment, because the divider predicate reads
            // adapter.currentList.
            refreshDivider()
            // The tracker survives a rebuilt view, but the scroll listener below is added again on
            // every call.
            if (exposureTracker == null) {
                exposureTracker = NewsExposureTracker(
                    "headLinesNews",
                    ApplyLoadParamAction(this),
                    viewBinding.actionTop
                )
                exposureTracker?.setupExposureTracker()
            }
            exposureTracker?.let { viewBinding.list.addOnScrollListener(it) }
        }
    }

    companion object {
        /**
         * Posts a RefreshEndEvent keyed by its class name on bus(false); the fragment argument is
         * not read.
         */
        fun sendRefreshEnd(headlineFragment: HeadlineFragment) {
            val event = RefreshEndEvent()
            EventBusHolder.load()?.bus(false)
                ?.post(RefreshEndEvent::class.java.name, event)
        }
    }

    override fun initListeners() {
        // Reload once the network comes back if a refresh was left pending
        EventBusHolder.load()?.observeEvent(
            this, NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { event: NetworkChangeEvent ->
            if (flag) {
                // The flag is cleared before availability is checked, so a change to an
                // unavailable network still consumes it.
                flag = false
                if (event.isAvailable) {
                    scheduleRefresh()
                }
            }
        }
        binding?.let { viewBinding ->
            viewBinding.actionTop.setOnDebouncedClick {
                UpEventUtils.reportClick("Back_Top_Click", "From", "NewsList")
                // The scroll distance is reset with the jump, so the tracker's count starts again
                // from the top.
                viewBinding.list.scrollToPosition(0)
                exposureTracker?.let {
                    it.scrollDistance = 0
                }
            }
        }
        EventBusHolder.load()?.observeEvent(
            this,
            LikeShareEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: LikeShareEvent ->
            viewLifecycleOwner.lifecycleScope.launch(block = LikeShareUpdateContinuation(this, event))
        }
        EventBusHolder.load()?.observeEvent(
            this,
            AddCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: AddCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launch { HeadlinesAddCommentAction(this@HeadlineFragment, event).invoke() }
        }
        EventBusHolder.load()?.observeEvent(
            this,
            DelCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: DelCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launch { HeadlinesDelCommentAction(this@HeadlineFragment, event).invoke() }
        }
        EventBusHolder.load()?.observeEvent(
            this,
            NoInterestedEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NoInterestedEvent ->
            viewLifecycleOwner.lifecycleScope.launch { HeadlinesNoInterestedAction(this@HeadlineFragment, event).invoke() }
        }
        EventBusHolder.load()?.observeEvent(
            this, BrowserModeChangeEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { _: BrowserModeChangeEvent ->
            refreshDivider()
        }
    }

    override fun initData() {
        // Runs first, because the observer and the refresh listener use adapter.
        initAdapter()
        viewModel.loadHeadLinesNews(page)
        binding?.refreshLayout?.isRefreshing = true
        viewModel.newsLoad.observe(this) { newsPagination ->
            newsPagination?.let {
                // The next loadMore requests this key.
                page = it.loadKey
                if (it.noNetWork) {
                    // Nothing is shown yet, so the emission decides between the no-network screen
                    // and the cached news it carries.
                    if (adapter.currentList.isEmpty()) {
                        if (it.news.isEmpty()) {
                            // Created lazily and attached to the root once, then only shown or
                            // hidden.
                            if (noNetworkView == null) {
                                val context = requireContext()
                                noNetworkView = NoNetworkView(context).apply {
                                    attachTo(this@HeadlineFragment.binding?.root)
                                }
                            }
                            noNetworkView?.setRetryListener(NetworkSettingsClickListener(this, 0))

                            binding?.list?.visibility = View.GONE
                            localEmptyView?.visibility = View.GONE
                            noNetworkView?.visibility = View.VISIBLE
                        } else {
                            showNews(it.news)
                        }
                        // Posted only when the list was empty before this emission.
                        sendRefreshEnd(this)
                    } else {
                        noNetworkView?.visibility = View.GONE
                        binding?.list?.visibility = View.VISIBLE
                        localEmptyView?.visibility = View.GONE
                        if (it.news.isEmpty()) {
                            val size = adapter.currentList.size
                            // No new items: the last row is rebound with an empty payload, for
                            // example notifyItemChanged(11, "") for 12 rows. This is skipped with
                            // one row or none.
                            if (size > 1) adapter.notifyItemChanged(size - 1, "")
                        }
                    }
                } else {
                    if (adapter.currentList.isEmpty()) {
                        if (it.news.isEmpty()) {
                            noNetworkView?.visibility = View.GONE

                            // On the first empty result localEmptyView is still null, so this is a
                            // no-op and the new view keeps its default visibility.
                            localEmptyView?.visibility = View.VISIBLE
                            if (localEmptyView == null) {
                                val context = requireContext()
                                localEmptyView = LocalEmptyView(context).apply {
                                    attachTo(this@HeadlineFragment.binding?.root)
                                    showChangeLocation(OpenLocationAction(this@HeadlineFragment))
                                }
                            }

                            binding?.list?.visibility = View.GONE
                        } else {
                            showNews(it.news)
                        }
                        sendRefreshEnd(this)
                    } else if (it.news.isEmpty()) {
                        val size = adapter.currentList.size
                        if (size > 1) adapter.notifyItemChanged(size - 1, "")
                    } else {
                        noNetworkView?.visibility = View.GONE
                        binding?.list?.visibility = View.VISIBLE
                        localEmptyView?.visibility = View.GONE
                        // The list starts empty, so insertAds builds the whole list from this
                        // emission alone and submitList replaces what was shown.
                        val arrayList = ArrayList<NewsModel>().toMutableList()
                        val news = it.news.toMutableList()
                        if (context != null && !NotificationUtils.areNotificationsEnabled() && it.news.isNotEmpty()
                        ) news.add(
                            1,
                            NewsModel.HintNoticeItem("notice")
                        )
                        insertAds(arrayList, news, arrayList.size)
                        adapter.submitList(arrayList)
                    }
                }
            }
            // Runs for every emission, null included, so the spinner stops and loadMore is
            // unblocked.
            binding?.refreshLayout?.isRefreshing = false
            isLoadingMore = false
        }
        binding?.let { viewBinding ->
            viewBinding.actionTop.visibility = View.GONE
            viewBinding.actionTop.alpha = 0f
            viewBinding.refreshLayout.apply {
                isRefreshing = true
                setColorSchemeColors(
                    ContextCompat.getColor(requireContext(), R.color.c5)
                )
                setOnRefreshListener { scheduleRefresh() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        adapter.showAds = true
        // Rebinds every row so that ad rows reflect showAds after a pause.
        adapter.notifyDataSetChanged()
        // Requested only if MainActivity has no popup pending and none was requested in this
        // resume.
        if (!MainActivity.newsPopupPending && !isPopupRequested) {
            isPopupRequested = true
            viewModel.loadForyouPopupNews()
        }
    }

    // Interleaves ad slots into the news items and inserts the result at position [i]
    private fun insertAds(
        arrayList: MutableList<NewsModel>,
        models: List<NewsModel>,
        i: Int
    ) {
        val arrayList2 = ArrayList<NewsModel>()
        // Set to 2 when the target list already starts with a HintHeadItem, which moves the first
        // ad one model earlier.
        var newsStart = 1
        if (!arrayList.isEmpty() && arrayList[0] is NewsModel.HintHeadItem) newsStart = 2
        // The running count at which the first ad goes in: 3 normally, or 2 after a HintHeadItem.
        val newsStart2 = 4 - newsStart
        // Counts models and ads alike, starting from the insert position; callers pass 0.
        var newsCount = i

        models.forEach {
            if (newsCount == newsStart2) {
                // The ad takes a count slot, so later spacing includes it.
                arrayList2.add(NewsModel.AdItem("HeadLine_First"))
                newsCount++
            }
            // With newsStart2 = 3 this fires at counts 8, 13, 18 and so on. The result is m0 m1 m2
            // Ad m3..m6 Ad1 m7..m10 AdSmall2 m11..m14 Ad3, with four models between ads.
            if (newsCount > newsStart2 && (newsCount - newsStart2) % 5 == 0) {
                // The count is bumped for this ad before dividing: 9/5 = 1 and 14/5 = 2. Odd
                // numbers get a full AdItem and even ones an AdSmallItem. Fewer than four models
                // get no ads.
                val A = ++newsCount / 5
                if (A % 2 != 0) arrayList2.add(
                    NewsModel.AdItem("HeadLine_followup_$A")
                )
                else arrayList2.add(
                    NewsModel.AdSmallItem("HeadLine_followup_$A")
                )
            }
            arrayList2.add(it)
            newsCount++
        }
        // The whole interleaved batch is inserted at once at position i.
        arrayList.addAll(i, arrayList2)
    }

    private fun reportStayTime() {
        // Measures from the last onResume; both onPause and endShow call this.
        UpEventUtils.reportShowTimes(
            startTime, System.currentTimeMillis(), "Headline"
        )
        exposureTracker?.reportExposure("Headline")
    }

    override fun onPause() {
        super.onPause()
        if (isNewsModelShow) reportStayTime()
        // Lets the next resume request the popup news again.
        isPopupRequested = false
        // Clears the guard so a load-more that had no emission before the pause does not block
        // later ones.
        isLoadingMore = false
        // No rebind here; onResume calls notifyDataSetChanged after restoring showAds.
        adapter.showAds = false
    }

    private fun refreshDivider() {
        // Removing the previous decoration first keeps only one divider attached across mode
        // changes.
        dividerDecoration?.let { binding?.list?.removeItemDecoration(it) }
        val config = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            // Any MMKV failure falls back to mode 1, the same as a missing key.
            1
        }
        val dividerHeight =
            (if (config == 1) 1.dpToPx() else 6.dpToPx()).toInt()
        val context = requireContext()
        val dividerColor = ContextCompat.getColor(requireContext(), R.color.c3)
        DividerItemDecoration(context, dividerHeight, dividerColor).apply {
            if (config == 1) {
                startPosition = 16.0f.dpToPx().toInt()
                endPosition = 16.0f.dpToPx().toInt()
            }
            dividerPredicate = object : DividerItemDecoration.DividerPredicate {
                override fun shouldDrawDivider(position: Int): Boolean {
                    val checkDrawDivider =
                        adapter.currentList[position]?.checkDrawDivider() ?: true
                    return checkDrawDivider
                }
            }
            dividerDecoration = this
            binding?.list?.addItemDecoration(this)
        }
    }

    /**
     * Loads the page after the last one received; ignored while a load-more is still running (the
     * newsLoad observer clears the flag).
     */
    fun loadMore() {
        if (isLoadingMore) return
        isLoadingMore = true
        viewModel.loadHeadLinesNews(page)
    }

    fun isRefreshing(): Boolean {
        val isRefreshIndicatorVisible =
            binding?.refreshLayout?.isRefreshIndicatorVisible() ?: false
        return isRefreshIndicatorVisible
    }

    private fun showNews(news: List<NewsModel>){
        noNetworkView?.visibility = View.GONE

        binding?.list?.visibility = View.VISIBLE
        localEmptyView?.visibility = View.GONE
        val arrayList = ArrayList<NewsModel>().toMutableList()
        // With notifications off, the hint is inserted into a copy of the list as the second row,
        // so it counts as a model for ad spacing.
        val copy = news.toMutableList()
        if (context != null && !NotificationUtils.areNotificationsEnabled() && news.isNotEmpty()) copy.add(
            1,
            NewsModel.HintNoticeItem("notice")
        )
        insertAds(arrayList, copy, arrayList.size)
        adapter.submitList(arrayList)
    }

    fun scheduleRefresh() {
        // Each call queues one entry, but removeMessages keeps at most one message 1 waiting, so
        // rapid calls collapse into one handler run.
        pendingQueue.offer(1)
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * newsLoad.
     */
    val viewModel: NewsViewModel by activityViewModels()
    @JvmField val pendingQueue: LinkedList<Int> = LinkedList()
    /**
     * Bound to the main looper, so HeadlineMessageHandler runs on the UI thread.
     */
    @JvmField val handler: Handler =
        Handler(Looper.getMainLooper(), HeadlineMessageHandler(this))
    /**
     * Starts at 1; each emission replaces it with its loadKey.
     */
    var page: Int = 1
    override fun createBinding(): FragmentHeadlineBinding = FragmentHeadlineBinding.inflate(layoutInflater)
}
