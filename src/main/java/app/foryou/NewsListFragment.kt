/*
 * Shows the local news feed in a swipe-refreshable list. Every refresh trigger (startup, pull,
 * event-bus events) goes through requestRefresh, which queues a code and posts handler message 1.
 * The handler passes one queued code to the view model when it is not already refreshing. Page
 * data observed from the view model is handed to NewsListObserver. submitList builds the rows in
 * this order: an optional more-city hint, a pinned row guarded by the shared adInserted flag, news
 * with a notice hint and interleaved ads, then the footer. The companion's adInserted and
 * pinnedNews are shared by every instance of the fragment.
 */
package app.foryou

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.comment2.LocalEmptyView
import app.comment2.NoNetworkView
import com.telrenia.android.localnews.kr.databinding.FragmentLocalNewsBinding
import app.eventbus.EventBusHolder
import app.home.NewsViewModel
import app.location.CityLocator
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.notify.ResidentRefreshReceiver
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.blankj.utilcode.util.NotificationUtils
import app.decoration.DividerItemDecoration
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.FollowCityEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.core.eventbus.RefreshHomeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.notice.NoticeManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class NewsListFragment : BaseFragment<FragmentLocalNewsBinding>() {
    companion object {
        /**
         * Shared across fragment instances. submitList flips it from false to true with
         * compareAndSet, so only the first call that sees it false inserts the pinned row. Nothing
         * in this class sets it back to false.
         */
        val adInserted = AtomicBoolean(false)
        /**
         * Read by submitList and insertNorPostItem; while it is null, neither adds a pinned row.
         */
        var pinnedNews: News? = null

        /**
         * Posts a RefreshEndEvent on the bus channel returned by getEventChannel(false); if the
         * bus or the channel is null, the safe calls skip posting.
         */
        fun sendRefreshEnd(fragment: NewsListFragment) {
            val event = RefreshEndEvent()
            EventBusHolder.getBus()?.getEventChannel(false)?.postEvent(RefreshEndEvent::class.java.name, event)
        }
    }

    val viewModel = NewsViewModel()

    var adapter: NewsAdapter2? = null
    var scrollListener: NewsExposureTracker? = null
    var noticeManager: NoticeManager<NewsModel>? = null
    var itemDecoration: DividerItemDecoration? = null
    var emptyView: NoNetworkView? = null
    var errorView: LocalEmptyView? = null
    /**
     * A single footer instance is reused: submitList overwrites its desc and appends it last on
     * every call.
     */
    var footerItem = NewsModel.ExpandItem("local_footer")

    /**
     * Codes offered by requestRefresh and polled one at a time by uiHandler.
     */
    val refreshQueue = LinkedList<Int>()

    /**
     * Becomes true once a pinned row has been committed and scrolled to. It stops
     * insertNorPostItem from inserting again and stops submitList from scrolling again.
     */
    var norPostShown = false

    override fun createBinding(): FragmentLocalNewsBinding {
        return FragmentLocalNewsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        adapter = NewsAdapter2(
            requireContext(),
            ForyouItemClickHandler2(this),
            CacheImageLoadHandler(this),
            from = "Local"
        ).apply {
            // The adapter is tagged with the city current at creation; no code in this class
            // updates these two fields when the city changes later.
            val cityServiceId = CityLocator.getCityServiceId()
            val cityName = CityLocator.getDisplayCityName()
            this.sourceTag = cityName
            this.searchKeyword = cityServiceId
        }
        binding?.let {
            // With no item animator, list updates from submitList appear without change
            // animations.
            it.list.itemAnimator = null
            it.list.adapter = adapter
            noticeManager = NoticeManager(
                this,
                adapter,
                "Local",
                ForyouResetAction(this)
            )
            // Runs after the adapter is attached, so the divider predicate can read the adapter's
            // current list.
            refreshItemDecoration()
            // The tracker is created and started for each binding so it holds the current view.
            scrollListener =
                NewsExposureTracker("localNews", ForyouLoadNetworkAction(this), it.actionTop)
                    .apply {
                        reset()
                    }
            scrollListener?.let { scrollListener ->
                it.list.addOnScrollListener(scrollListener)
            }
        }

        // sendEmptyMessage only posts to the main looper, so this refresh runs after initData
        // returns and the LiveData observer below is already registered.
        requestRefresh(0)

        binding?.swipeRefresh?.isRefreshing = true

        // The local feed's pages (getLocalNews); the pinned row is added by submitList or insertNorPostItem.
        viewModel.recommendCoverLiveData.observe(viewLifecycleOwner) { coverData ->
            NewsListObserver(this)(coverData)
        }

        binding?.apply {
            actionTop.visibility = View.GONE
            actionTop.alpha = 0f
            swipeRefresh.isRefreshing = true
            val ctx = requireContext()
            swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(ctx, R.color.c5),
            )
            // Pull-to-refresh queues code 0, the same code used by the startup and event-bus
            // triggers.
            swipeRefresh.setOnRefreshListener {
                requestRefresh(0)
            }
        }
    }

    override fun initListeners() {
        EventBusHolder.getBus()?.observeEvent<NetworkChangeEvent>(
            this, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            if (flag) {
                flag = false
                // The flag is cleared even when the network is unavailable, so later network
                // events are ignored unless something sets the flag again.
                if (event.isAvailable) {
                    requestRefresh(0)
                }
            }
        }
        EventBusHolder.getBus()?.observeEvent<RefreshHomeEvent>(
            this, RefreshHomeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            requestRefresh(0)
        }
        binding?.let {
            setOnDebouncedClick(it.actionTop, BackTopClickListener(it, this))
        }
        EventBusHolder.getBus()?.observeEvent<LocationEvent>(
            this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            if (event.code == 0) {
                // Deep-link state is reset before the refresh is queued, so the new city's feed is
                // requested with that state cleared.
                viewModel.resetDeepLinkState()
                requestRefresh(0)
            }
        }
        EventBusHolder.getBus()?.observeEvent<FollowCityEvent>(
            this, FollowCityEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            viewModel.resetDeepLinkState()
            requestRefresh(0)
        }
        EventBusHolder.getBus()?.observeEvent<LikeShareEvent>(
            this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            viewLifecycleOwner.lifecycleScope.launch { onReceive(event)(this) }
        }
        // Unlike the like/share handler, the comment handlers use launchWhenCreated, which
        // suspends the block while the view lifecycle is below CREATED.
        EventBusHolder.getBus()?.observeEvent<AddCommentEvent>(
            this, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            viewLifecycleOwner.lifecycleScope.launchWhenCreated { onReceive(event)(this) }
        }
        EventBusHolder.getBus()?.observeEvent<DelCommentEvent>(
            this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            viewLifecycleOwner.lifecycleScope.launchWhenCreated { onReceive(event)(this) }
        }
        EventBusHolder.getBus()?.observeEvent<NoInterestedEvent>(
            this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            viewLifecycleOwner.lifecycleScope.launch { LocalNoInterestCoroutine(event) }
        }
        EventBusHolder.getBus()?.observeEvent<BrowserModeChangeEvent>(
            this, BrowserModeChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            // Switching browser mode changes the divider height and insets, so the decoration is
            // rebuilt.
            refreshItemDecoration()
        }
    }

    /**
     * Inserts the pinned row just before the first CommonNewsItem of the list currently shown. For
     * example, in [hint, news, news] it lands at index 1. If no CommonNewsItem exists, the index
     * stays 0 and the row goes to the top. Nothing is inserted when the list is empty, the row was
     * already shown, or pinnedNews is null.
     */
    fun insertNorPostItem() {
        adapter?.currentList?.let { item1 ->
            val currentItems = item1.toMutableList()
            var normalItemIndex = 0
            val copyList = ArrayList<NewsModel>()
            copyList.addAll(currentItems)

            // Position of the first regular news item
            for ((index, newsModel) in currentItems.withIndex()) {
                if (newsModel is NewsModel.CommonNewsItem) {
                    normalItemIndex = index
                    break
                }
            }

            if (currentItems.isNotEmpty() && !norPostShown) {
                pinnedNews?.let {
                    copyList.add(normalItemIndex, NewsModel.NorPostItem(it))
                    // Setting norPostShown and scrolling in the commit callback ensures the scroll
                    // targets the list that already contains the row.
                    adapter?.submitList(copyList) {
                        norPostShown = true
                        binding?.list?.scrollToPosition(normalItemIndex)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from one page of news. Example: only the current city is followed
     * and pinnedNews is set with adInserted false. Then the rows start [hint, pinned],
     * normalItemIndex is 1, and after the commit the list scrolls to 1.
     */
    fun submitList(list: List<NewsModel>) {
        emptyView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE

        var pinnedNewsNorItemInfo = false
        val pendingList = mutableListOf<NewsModel>()
        var normalItemIndex = 0
        if (viewModel.isOnlyCurrentCityFollowed()) {
            pendingList.add(0, NewsModel.LocalHintMoreCityItem("more city"))
            // Moving the index past the hint puts the pinned row after the hint, not in front of
            // it.
            normalItemIndex++
        }
        pinnedNews?.let {
            if (adInserted.compareAndSet(false, true)) {
                pendingList.add(normalItemIndex, NewsModel.NorPostItem(it))
                pinnedNewsNorItemInfo = true
            }
        }
        val news = list.toMutableList()
        context?.let {
            val ignoreNotice = NotificationUtils.areNotificationsEnabled()
            // Index 1 puts the notice after the first news item; this writes into a copy of the
            // caller's list.
            if (!ignoreNotice && list.isNotEmpty()) {
                news.add(1, NewsModel.HintNoticeItem("notice"))
            }
        }

        // Passing pendingList.size as the position appends the news after the header rows.
        // insertAdItems also counts those header rows when placing ads.
        insertAdItems(pendingList, news, pendingList.size)
        // norPostShown is captured now because insertNorPostItem may change it before the commit
        // callback runs. The scroll happens only if this call inserted the pinned row and it had
        // not been shown before.
        var norPostShownBefore = false
        if (norPostShown) {
            norPostShownBefore = true
        }
        footerItem.desc = "local_expand_no_network"
        pendingList.add(footerItem)
        adapter?.submitList(pendingList) {
            if (pinnedNewsNorItemInfo && !norPostShownBefore) {
                norPostShown = true
                binding?.list?.scrollToPosition(normalItemIndex)
            }
        }
    }

    // The first ad goes after the third news slot, then an ad every four items, alternating large and small
    fun insertAdItems(pendingList: MutableList<NewsModel>, list: List<NewsModel>, position: Int) {
        // Header rows in the first three slots of pendingList that are not CommonNewsItem (the
        // hint and the pinned row) count toward the three slots before the first ad. Example: with
        // no headers, the first ad comes before news index 3, an AdItem "Local_followup_1" before
        // index 7 and an AdSmallItem "Local_followup_2" before index 11. With two headers the ads
        // come before indexes 1, 5 and 9. A notice hint inside the list counts as a news slot.
        // Lists shorter than the first threshold get no ads.
        val currentPos = 3
        val list1 = ArrayList<NewsModel>()
        var normalItemCount = 0
        if (pendingList.isNotEmpty()) {
            for (i in 0 until currentPos) {
                if (pendingList.size > i && pendingList[i] !is NewsModel.CommonNewsItem) {
                    normalItemCount++
                }
            }
        }

        list.forEachIndexed { index, newsModel ->
            if (index == currentPos - normalItemCount) {
                list1.add(NewsModel.AdItem("Local_First"))
            }
            if (index > currentPos - normalItemCount && ((index - currentPos + normalItemCount) % 4 == 0)) {
                val n = (index - currentPos + normalItemCount) / 4
                if (n % 2 != 0) {
                    list1.add(NewsModel.AdItem("Local_followup_$n"))
                } else {
                    list1.add(NewsModel.AdSmallItem("Local_followup_$n"))
                }
            }
            list1.add(newsModel)
        }
        pendingList.addAll(position, list1)
    }

    fun refreshItemDecoration() {
        // The previous decoration is removed first, so repeated calls do not stack dividers.
        itemDecoration?.let {
            binding?.list?.removeItemDecoration(it)
        }
        // Mode 1 is the default, also used when reading MMKV throws. It gives a 1dp divider inset
        // 16dp on each side; any other mode gives a 6dp full-width divider.
        val modeId: Int = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }

        val divideHeight = if (modeId == 1) 1.dpToPx().toInt() else 6.dpToPx().toInt()
        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            divideHeight,
            ContextCompat.getColor(requireContext(), R.color.c3)
        )
        if (modeId == 1) {
            dividerItemDecoration.paddingLeft =
                (16f.dpToPx()).toInt()
            dividerItemDecoration.paddingRight =  (16f.dpToPx()).toInt()
        }
        dividerItemDecoration.predicate = object : DividerItemDecoration.DividerPredicate{
            // Each row's model decides whether to draw its divider; if the adapter or its list is
            // null, the divider is drawn.
            override fun shouldDrawDivider(position: Int): Boolean {
                return adapter?.currentList?.get(position)?.checkDrawDivider() ?: true
            }
        }
        itemDecoration = dividerItemDecoration

        (itemDecoration)?.let {
            binding?.list?.addItemDecoration(it)
        }
    }

    /**
     * Removing any pending message 1 before sending a new one means rapid calls lead to a single
     * handler run. That run polls only one code, so the other queued codes wait for a later run.
     * The call also clears the two local-news MMKV flags, ignoring write failures, and broadcasts
     * the resident refresh intent with 2.
     */
    fun requestRefresh(code: Int) {
        refreshQueue.offer(code)
        uiHandler.removeMessages(1)
        uiHandler.sendEmptyMessage(1)
        try {
            MMKV.defaultMMKV().encode("key_local_service_has_new", false)
        } catch (e: Exception) {
            e.toString()
        }
        try {
            MMKV.defaultMMKV().encode("key_check_local__news_count", 0)
        } catch (e: Exception) {
            e.toString()
        }
        NewsApplication.appHelper.app.sendBroadcast(
            ResidentRefreshReceiver.createIntent(2)
        )
    }

    // Message 1 runs the next queued refresh request
    val uiHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            1 -> {
                if (viewModel.mIsRefreshing.not()) {
                    viewModel.refresh(refreshQueue.poll())
                }
            }
        }
        true
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.runRecycleCallbacks()
        // Dropping the pending message keeps a queued refresh from running after the fragment is
        // destroyed.
        uiHandler.removeMessages(1)
    }

    override fun onPause() {
        super.onPause()
        adapter?.showAds = false
    }

    override fun onResume() {
        super.onResume()
        adapter?.showAds = true
        // A full rebind lets every row pick up showAds being true again after the pause.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Back-to-top action: logs the click, jumps to position 0 without smooth scrolling, and zeroes
     * the tracker's scrollDistance so it matches the top position.
     */
    class BackTopClickListener(
        val binding: FragmentLocalNewsBinding,
        val fragment: NewsListFragment
    ) : Function1<View, Unit> {
        override fun invoke(t: View) {
            UpEventUtils.logSubBehavior("Back_Top_Click", "From", "NewsList")
            binding.list.scrollToPosition(0)
            fragment.scrollListener?.scrollDistance = 0
        }
    }
}
