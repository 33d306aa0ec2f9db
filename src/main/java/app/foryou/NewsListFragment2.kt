/*
 * Shows one news category as a pull-to-refresh list, with ad placeholders and an optional
 * notification prompt placed between the news items. initData builds the adapter and list,
 * attaches the exposure tracker and event-bus observers, then watches
 * newsViewModel.preferenceNewsLoad. Each result shows a no-network or empty view, fills an empty
 * list through showNews, or replaces the shown list with the new batch. The first onResume makes
 * the first load, and later requests come from the tracker's callback or are queued through
 * scheduleRefresh. loadKey is taken from each result and passed to the next load and to the detail
 * screen.
 */
package app.foryou

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.ListenerAdapter as BaseRefreshListener
import app.ui.base.ClickEvent
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.notice.NoticeManager
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.PreferenceNewsBinding
import app.decoration.DividerItemDecoration
import app.newsdetail.NewsDetailNavigator
import app.eventbus.EventBus
import app.eventbus.EventBusHolder as EventBusProvider
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.isRapidClick
import app.util3.isRapidTap
import app.util3.isRefreshIndicatorVisible
import app.util3.loadFailImage
import app.util3.setOnDebouncedClick
import app.home.NewsViewModel
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView

/**
 * Binding is typed loosely, so every access casts it to PreferenceNewsBinding; that binding is
 * what createBinding returns.
 */
class NewsListFragment2 : BaseFragment<ViewBinding>() {

    /**
     * Read for load requests, ad keys and event labels; while it is null, no load is made and
     * detail pages don't open.
     */
    var category: NewsCategory? = null
    /**
     * Moves the first ad: one slot after the base index when true, four when false (see
     * insertAdItems).
     */
    var headerShown = false
    var adapter: NewsAdapter2? = null
    var noNetworkView: NoNetworkView? = null
    var emptyView: CommonEmptyView? = null
    /**
     * Cleared after every result and on pause.
     */
    var loading = false
    var impressionTracker: NewsExposureTracker? = null
    /**
     * Set on each onResume; reportStayTime measures from it up to the moment of reporting.
     */
    var lastResumeTime: Long = 0
    /**
     * While true, onPause reports stay time; isShowing exposes the same value to the home pager.
     */
    var trackPending = false

    /** Home pager: when this page was last shown. */
    var showStartTime by this::lastResumeTime
    /** Home pager: whether this page's stay is being timed. */
    var isShowing by this::trackPending
    /** Home pager: the page leaves view; its stay time is reported. */
    fun endShow() = reportStayTime()
    /** Home pager: the page's tab was tapped again; the list reloads. */
    fun refresh() = scheduleRefresh()
    var noticeManager: NoticeManager<NewsModel>? = null
    var itemDecoration: DividerItemDecoration? = null
    val newsViewModel = NewsViewModel()
    /**
     * Starts at 1 and is overwritten by each result's loadKey, so the next load and any opened
     * detail carry the latest value.
     */
    var loadKey: Int = 1
    /**
     * Each scheduleRefresh call appends 1, even when an earlier message is still pending.
     */
    val refreshQueue = LinkedList<Int>()
    val refreshHandler = Handler(Looper.getMainLooper(), NewsList2MessageHandler(this))
    /**
     * Makes sure only the first onResume starts a load; later resumes just restart timing and ads.
     */
    var firstResume = true

    /**
     * Goes out only if an EventBus instance exists; the event is keyed by its class name on
     * eventChannel(false). The observer calls this only when a result lands on an empty list.
     */
    fun postRefreshEnd() {
        val event = RefreshEndEvent()
        val eventBus = EventBusProvider.instance.get() as EventBus?
        if (eventBus != null) {
            val name = RefreshEndEvent::class.java.name
            eventBus.eventChannel(false).post(name, event)
        }
    }

    /**
     * Removing pending what=1 messages before sending keeps at most one queued, so a burst of
     * calls leads to a single handler delivery.
     */
    fun scheduleRefresh() {
        refreshQueue.offer(1)
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    /**
     * Required views are checked in order: action_top, list, swipe_refresh. missingId always holds
     * the ID being checked, so the exception names the first one absent; for example, if
     * action_top exists but list does not, the message names list.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_preference_news, null, false)
        var missingId = R.id.action_top
        val actionTop = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.action_top)
        if (actionTop != null) {
            missingId = R.id.list
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            if (list != null) {
                missingId = R.id.swipe_refresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                if (swipeRefresh != null) {
                    return PreferenceNewsBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // 喜欢/不喜欢
        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { likeShare: LikeShareEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Matching needs both objType and newsId. The Pair payload lets the adapter update
                // just the like/share part of that row instead of doing a full rebind.
                val data = likeShare.news
                if (data is News) {
                    val currentAdapter = adapter ?: return@launch
                    val index = currentAdapter.currentList.indexOfFirst {
                        it is News && it.objType == data.objType && it.newsId == data.newsId
                    }
                    if (index >= 0) {
                        currentAdapter.notifyItemChanged(index, Pair(LikeShareEvent::class.java, data))
                    }
                }
            }
        }
        // 评论
        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { addCommentEvent: AddCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Only newsId is matched here, so the first News with that id is updated, whatever
                // its objType.
                val currentAdapter = adapter ?: return@launch
                val index = currentAdapter.currentList.indexOfFirst {
                    it is News && it.newsId == addCommentEvent.commentInfo.newId
                }
                if (index >= 0) {
                    val news = currentAdapter.currentList[index] as News
                    // The count is changed on the object already held in currentList, so
                    // notifyItemChanged is what makes the row show it.
                    news.commentCount += 1
                    currentAdapter.notifyItemChanged(index, Pair(AddCommentEvent::class.java, news))
                }
            }
        }
        // 删除评论
        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { delCommentEvent: DelCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                val currentAdapter = adapter ?: return@launch
                val index = currentAdapter.currentList.indexOfFirst {
                    it is News && it.objType == delCommentEvent.objType && it.newsId == delCommentEvent.newsId
                }
                if (index >= 0) {
                    val news = currentAdapter.currentList[index] as News
                    // Clamped at zero: a count of 0 becomes -1, which is raised back to 0.
                    val count = news.commentCount - 1
                    news.commentCount = count.coerceAtLeast(0)
                    // Uses the same AddCommentEvent payload key as an added comment, so the
                    // adapter redraws the count the same way.
                    currentAdapter.notifyItemChanged(index, Pair(AddCommentEvent::class.java, news))
                }
            }
        }

        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event: NoInterestedEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                val currentAdapter = adapter ?: return@launch
                val current = currentAdapter.currentList
                // Only CommonNewsItem wrappers are searched, and only the first match is removed.
                val removeIndex = current.indexOfFirst { it is NewsModel.CommonNewsItem && it.news.newsId == event.newsId }
                if (removeIndex >= 0) {
                    // A new list is submitted instead of editing currentList, so the adapter gets
                    // a different list to compare with the one on screen.
                    currentAdapter.submitList(current.toMutableList().apply { removeAt(removeIndex) })
                }
            }
        }

        // 浏览模式切换订阅
        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, BrowserModeChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { _: BrowserModeChangeEvent ->
            refreshItemDecoration()
        }

        val context = requireContext()
        val newsAdapter = NewsAdapter2(context, { _: View, any: Any, type: ClickEvent ->
            if (!isRapidClick()) {
                // Click types are matched by their position in ClickEvent
                when (type.ordinal) {
                    // Marks the item read before navigating. Navigation happens only while the
                    // fragment has an activity and a category; the current loadKey goes along in
                    // LoadParamBean.
                    1 -> {
                        val news = any as News
                        news.isRead = 1
                        if (activity != null) {
                            category?.let { currentCategory ->
                                val bean = LoadParamBean("", loadKey, 0L)
                                NewsDetailNavigator.openNewsDetail(
                                    requireActivity(),
                                    news,
                                    currentCategory.id,
                                    bean
                                )
                            }
                        }
                    }
                    21 -> {
                        if (any is News) {
                            CommentListActivity.start(
                                requireActivity(),
                                any.objType,
                                any.newsId
                            )
                        }
                    }
                    // Does nothing until initData has created noticeManager further down.
                    30 -> noticeManager?.openNotificationSettings()
                    53 -> {
                        if (any is SubjectResp) {
                            SubjectNewsActivity.start(
                                requireActivity(),
                                any.subjectId,
                                any.subjectName
                            )
                        }
                    }
                }
            }
        }, { view: View, any: Any, type: ClickEvent ->
            if (type == ClickEvent.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
                // The fragment's lifecycleScope is used here, not the view's, so the load can
                // outlive the view until the fragment itself is destroyed.
                loadFailImage(
                    any,
                    view,
                    lifecycleScope
                )
            }
        }, from = "Home_" + (category?.name ?: "Preference"))
        adapter = newsAdapter
        val viewBinding = binding as PreferenceNewsBinding?
        if (viewBinding != null) {
            val list = viewBinding.list
            // With no animator, inserts, removals and payload updates show at once and are not
            // animated.
            list.itemAnimator = null
            list.adapter = adapter
            noticeManager = NoticeManager<NewsModel>(
                this,
                newsAdapter,
                "Home_" + (category?.name ?: "Preference")
            ) {
                // When the notice manager asks for it, a refresh is queued through the handler
                // rather than loading right away.
                this.scheduleRefresh()
            }
            refreshItemDecoration()
            // The tracker is created only once per fragment instance. Its callback loads the
            // current category with the latest loadKey, unless the tap is too fast or there is no
            // category.
            if (impressionTracker == null) {
                val tracker = NewsExposureTracker("preferenceNews", {
                    if (!isRapidTap()) {
                        category?.run {
                            newsViewModel.loadPreferenceNews(this, loadKey)
                        }
                    }
                }, viewBinding.actionTop)
                impressionTracker = tracker
                tracker.reset()
            }
            impressionTracker?.let {
                list.addOnScrollListener(it)
            }
            // Back-to-top is debounced, and the listener holds this binding.
            viewBinding.actionTop.setOnDebouncedClick(BackTopListener(viewBinding, this))
        }
        (binding as PreferenceNewsBinding?)?.swipeRefresh?.isRefreshing = true
        // Observed with the fragment as owner. The refresh indicator and the loading flag are
        // reset at the end of every delivery, including a null one.
        newsViewModel.preferenceNewsLoad.observe(this) { newsLiveData: NewsLiveData? ->
            category?.name
            if (newsLiveData != null) {
                // Stored before any branch, so even an empty or no-network result moves the key
                // forward.
                loadKey = newsLiveData.loadKey
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    if (newsLiveData.noNetWork) {
                        if (currentAdapter.currentList.isEmpty()) {
                            if (newsLiveData.news.isEmpty()) {
                                // The no-network view is created and attached only once; after
                                // that only its visibility changes. The retry listener is reset on
                                // every such result.
                                if (noNetworkView == null) {
                                    val view = NoNetworkView(requireContext())
                                    noNetworkView = view
                                    view.attachTo((binding as PreferenceNewsBinding?)?.root)
                                    (binding as PreferenceNewsBinding?)?.list?.visibility = View.GONE
                                }
                                noNetworkView?.setRetryListener(PreferenceNetworkClickListener(this))
                                emptyView?.visibility = View.GONE
                                noNetworkView?.visibility = View.VISIBLE
                            } else {
                                // Cached items that arrive without a network are still shown when
                                // the list was empty.
                                showNews(newsLiveData.news)
                            }

                            postRefreshEnd()
                        } else {
                            noNetworkView?.visibility = View.GONE
                            (binding as PreferenceNewsBinding?)?.list?.visibility = View.VISIBLE
                            emptyView?.visibility = View.GONE
                            if (newsLiveData.news.isEmpty()) {
                                // With rows already on screen, an empty result rebinds only the
                                // last row, using an empty-string payload; with 12 rows, row 11 is
                                // updated. Lists of one row or none are left alone.
                                val size = adapter?.currentList?.size ?: 0
                                if (size > 1) {
                                    adapter?.notifyItemChanged(size - 1, "")
                                }
                            }
                        }
                    } else {
                        if (currentAdapter.currentList.isEmpty()) {
                            if (newsLiveData.news.isEmpty()) {
                                noNetworkView?.visibility = View.GONE
                                val empty = emptyView
                                if (empty != null) {
                                    empty.visibility = View.VISIBLE
                                } else {
                                    // Created already visible on first use; later empty results
                                    // just show it again.
                                    val view = CommonEmptyView(requireContext())
                                    emptyView = view
                                    view.attachTo((binding as PreferenceNewsBinding?)?.root)
                                }
                                (binding as PreferenceNewsBinding?)?.list?.visibility = View.GONE
                            } else {
                                showNews(newsLiveData.news)
                            }

                            postRefreshEnd()
                        } else if (newsLiveData.news.isEmpty()) {
                            val size = adapter?.currentList?.size ?: 0
                            if (size > 1) {
                                adapter?.notifyItemChanged(size - 1, "")
                            }
                        } else {
                            noNetworkView?.visibility = View.GONE
                            (binding as PreferenceNewsBinding?)?.list?.visibility = View.VISIBLE
                            emptyView?.visibility = View.GONE
                            val list = mutableListOf<NewsModel>()
                            // Same notice rule as in showNews. This adds the notice to
                            // a copy of newsLiveData.news before ads are interleaved.
                            val news = newsLiveData.news.toMutableList()
                            if ((if (context != null) !NotificationUtils.areNotificationsEnabled() else false) && newsLiveData.news.isNotEmpty()) {
                                news.add(1, NewsModel.HintNoticeItem("notice"))
                            }
                            insertAdItems(list, news, list.size)
                            adapter?.submitList(list)
                        }
                    }
                }
            }
            (binding as PreferenceNewsBinding?)?.swipeRefresh?.isRefreshing = false
            loading = false
        }
    }

    override fun initListeners() {
        (binding as PreferenceNewsBinding?)?.actionTop?.visibility = View.GONE
        (binding as PreferenceNewsBinding?)?.actionTop?.alpha = 0f
        (binding as PreferenceNewsBinding?)?.swipeRefresh?.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.c5)
        )
        (binding as PreferenceNewsBinding?)?.swipeRefresh?.isRefreshing = true
        (binding as PreferenceNewsBinding?)?.swipeRefresh?.setOnRefreshListener(BaseRefreshListener(this))

        (EventBusProvider.instance.get() as EventBus?)?.observeEvent(
            this, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { networkChangeEvent: NetworkChangeEvent ->
            if (flag) {
                // The first network-change event seen while flag is set clears it, whether or not
                // the network is up; only an available network queues a refresh.
                flag = false
                if (networkChangeEvent.isAvailable) {
                    scheduleRefresh()
                }
            }
        }
    }

    /**
     * Inserts ad placeholders between the given news items and adds them to [allData] at [startPos].
     */
    fun insertAdItems(
        allData: MutableList<NewsModel>,
        news: List<NewsModel>,
        startPos: Int
    ) {
        // Ads are gathered into a separate list first and then inserted at startPos all at once.
        val data = ArrayList<NewsModel>()
        // Both callers pass an empty allData, so the first term is 1, which makes the base 5
        // without a header and 2 with one.
        val firstAdIndex = (if (allData.isNotEmpty() && allData[0] is NewsModel.HintHeadItem) 2 else 1) +
            (if (headerShown) 1 else 4)
        // adIndex follows the final position of each entry, counting ads, from startPos onward.
        var adIndex = startPos
        for (it in news) {
            if (adIndex == firstAdIndex) {
                data.add(NewsModel.AdItem("${category?.name}_First"))
                adIndex += 1
            }
            // After the first ad, one ad goes at every fifth position. With a base of 5 and
            // startPos 0, ads fall at positions 5, 10, 15…; at position 10, adIndex becomes 11 and
            // nofcard is 11/5 = 2, which is even, so a small ad goes there; at position 15 it is
            // 16/5 = 3, odd, so a full ad. An ad is checked only before an item, so the list never
            // ends with an ad, and a batch shorter than the base gets no ads.
            if (adIndex > firstAdIndex && (adIndex - firstAdIndex) % 5 == 0) {
                adIndex += 1
                val nofcard = adIndex / 5
                if (nofcard % 2 != 0) {
                    data.add(NewsModel.AdItem("${category?.name}_followup_$nofcard"))
                } else {
                    data.add(NewsModel.AdSmallItem("${category?.name}_followup_\$$nofcard"))
                }
            }
            data.add(it)
            adIndex++
        }
        //处理adapter的插入
        allData.addAll(startPos, data)
    }

    /**
     * Logs the time from the last onResume to now under the category name, or "PreferenceFragment"
     * when there is none, and then reports exposure data under the same label.
     */
    fun reportStayTime() {
        UpEventUtils.logStayTime(
            lastResumeTime,
            System.currentTimeMillis(),
            category?.name ?: "PreferenceFragment"
        )
        impressionTracker?.reportExposure(category?.name ?: "PreferenceFragment")
    }

    /**
     * 刷新RecycleView下划线
     */
    fun refreshItemDecoration() {
        // The old decoration is removed first; otherwise each mode change would stack another
        // divider onto the list.
        itemDecoration?.let {
            (binding as PreferenceNewsBinding?)?.list?.removeItemDecoration(it)
        }
        // Any exception while reading the mode falls back to 1, the same as the stored default.
        val browserMode = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        // Mode 1 draws a 1dp divider inset 16dp on each side; any other mode draws a full-width
        // 6dp divider.
        val dividerHeight = (if (browserMode == 1) dpToPx(1) else dpToPx(6)).toInt()
        val decoration = DividerItemDecoration(
            requireContext(),
            dividerHeight,
            ContextCompat.getColor(requireContext(), R.color.c3)
        )
        if (browserMode == 1) {
            decoration.marginLeft = dpToPx(16.0f).toInt()
            decoration.marginRight = dpToPx(16.0f).toInt()
        }
        decoration.predicate = object : DividerItemDecoration.DividerPredicate {
            // Each item model decides whether its divider is drawn; with no adapter, dividers are
            // always drawn.
            override fun shouldDrawDivider(position: Int): Boolean {
                val currentAdapter = adapter
                var draw = true
                if (currentAdapter != null) {
                    val model = currentAdapter.currentList[position]
                    if (model != null) {
                        draw = model.checkDrawDivider()
                    }
                }
                return draw
            }
        }
        itemDecoration = decoration
        (binding as PreferenceNewsBinding?)?.list?.addItemDecoration(decoration)
    }

    /**
     * True only when the swipe layout exists and its refresh indicator is visible.
     */
    fun isRefreshing(): Boolean {
        val swipeRefresh = (binding as PreferenceNewsBinding?)?.swipeRefresh
        if (swipeRefresh != null && isRefreshIndicatorVisible(swipeRefresh)) {
            return true
        }
        return false
    }

    /**
     * Replaces the whole list. For example, [a, b, c] with notifications off becomes [a, notice,
     * b, c]; with fewer items than the first ad position, no ads are added.
     */
    fun showNews(news: List<NewsModel>) {
        noNetworkView?.visibility = View.GONE
        (binding as PreferenceNewsBinding?)?.list?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE

        val list = mutableListOf<NewsModel>()
        // The notice goes in only when a context is attached, NotificationUtils.areNotificationsEnabled() returns false and there is
        // at least one item, so index 1 is always valid. The item is added to a copy, not to the
        // caller's list.
        val copy = news.toMutableList()
        if ((if (context != null) !NotificationUtils.areNotificationsEnabled() else false) && news.isNotEmpty()) {
            copy.add(1, NewsModel.HintNoticeItem("notice"))
        }
        insertAdItems(list, copy, list.size)
        adapter?.submitList(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after the base teardown, so the adapter's recycle callbacks run as the fragment
        // goes away.
        adapter?.runRecycleCallbacks()
    }

    override fun onPause() {
        super.onPause()
        // Only timed stays are reported; trackPending is set through isShowing.
        if (trackPending) {
            reportStayTime()
        }
        loading = false
        adapter?.run {
            // Paired with onResume, which turns ads back on and rebinds every row.
            showAds = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The initial load happens here, not in initData, and only if a category is set; an empty
        // list meanwhile shows the refresh indicator turned on in initData and initListeners.
        if (firstResume) {
            firstResume = false
            category?.run {
                newsViewModel.loadPreferenceNews(this, loadKey)
            }
        }
        lastResumeTime = System.currentTimeMillis()
        adapter?.run {
            showAds = true
            // A full rebind so that every row on screen picks up the new showAds value.
            notifyDataSetChanged()
        }
    }

    /**
     * Scroll-to-top action for the floating card; it keeps the tracker's scroll distance in step
     * with the jump.
     */
    class BackTopListener(
        val binding: PreferenceNewsBinding,
        val fragment: NewsListFragment2
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            UpEventUtils.logEvent("Back_Top_Click", "From", "NewsList")
            // Jumps straight to the top without smooth scrolling, so no scroll distance builds up
            // along the way; the distance is reset just below.
            binding.list.scrollToPosition(0)
            // Zeroed because the jump puts the list back at its starting offset.
            fragment.impressionTracker?.scrollDistance = 0
        }
    }

    companion object
}
