/*
 * Shows the personalised news feed and builds its rows from view-model results: an optional
 * header, the news items, a notification hint when notifications are off, and ad rows at set
 * intervals, all handed to the adapter. Loading starts in initData through loadHomeFeed(0) and the
 * pull-to-refresh listener; results on forYouNewsLoad go to a NewsLiveDataObserver, which works
 * with submitNews, onNewsListUpdate and the empty and no-network views. Event-bus requests to
 * reload go through scheduleRefresh, which merges them into one main-thread message. Stay time is
 * measured from onResume and reported on pause while exposureCurrentShow is set, a flag kept in
 * saved state.
 */
package app.foryou

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.notice.NoticeManager
import com.tencent.mmkv.MMKV
import app.base.BaseFragment
import app.comment2.LocalEmptyView
import app.comment2.NoNetworkView
import com.telrenia.android.localnews.kr.databinding.FragmentForyouBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBusHolder
import app.home.NewsViewModel
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class ForYouFragment: BaseFragment<FragmentForyouBinding>() {

    companion object {
        var instanceCount = 0
        /**
         * Used both as the entry pushed onto refreshQueue and as the message what on handler, so
         * removeMessages in scheduleRefresh can drop a pending refresh before posting a new one.
         */
        const val REFRESH_CODE = 1
    }

    /**
     * Scoped to the activity, so this fragment shares one NewsViewModel instance with anything
     * else in the activity that asks for it this way.
     */
    val viewModel: NewsViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Created the first time onNewsUpdateNoData gets an empty list, then shown or hidden on later
     * updates.
     */
    var noDataView: NoNetworkView? = null
    /**
     * Created the first time onNewsUpdateNoNetwork gets an empty list, with a change-location
     * action attached.
     */
    private var noNetworkView: LocalEmptyView? = null

    var adapter: NewsAdapter2? = null
    @JvmField var impressionTracker: NewsExposureTracker? = null
    var isShowing = false
    /**
     * Set in onResume; it is the start time passed to reportShowTimes.
     */
    private var resumeTime = 0L

    /**
     * 暂停时是否上报曝光
     */
    private var exposureCurrentShow = false

    /** Home pager: when this page was last shown. */
    var showStartTime by this::resumeTime
    /** Home pager: whether this page's stay is being timed. */
    var reportOnPause by this::exposureCurrentShow
    /** Home pager: the page leaves view; its stay time is reported. */
    fun endShow() = reportExposure()
    /** Home pager: the page's tab was tapped again; the list reloads. */
    fun refresh() = scheduleRefresh()

    var noticeManager : NoticeManager<NewsModel>? = null

    private var itemDecoration: DividerItemDecoration? = null

    /**
     * Every scheduleRefresh call adds one entry, even when the handler message is merged. For
     * example, three quick calls leave three entries but only one pending message.
     */
    @JvmField val refreshQueue = LinkedList<Int>()

    /**
     * Bound to the main looper, so PlaybackMessageHandler always runs refresh messages on the UI
     * thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper(), PlaybackMessageHandler(this, 0))

    /**
     * Makes the pinned-news insertion in submitNews happen at most once while it stays true. It is
     * set even when no news row was found to insert before.
     */
    val norPostInserted = AtomicBoolean(false)

    var pinnedNews: News? = null

    /** The number of rows the list shows, handed to the pull load. */
    private val loadOffset get() = (adapter?.itemCount ?: 0).toLong()

    override fun createBinding(): FragmentForyouBinding {
        return FragmentForyouBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true when there is no saved state, so a new fragment reports its stay time
        // on pause.
        exposureCurrentShow = savedInstanceState?.getBoolean("exposure_current_show_fragment") ?: true
    }

    override fun initData() {
        // Built before the binding is set up, because the RecyclerView, NoticeManager and divider
        // callback all read this adapter.
        adapter = NewsAdapter2(
            requireContext(),
            ForyouItemClickHandler(this),
            CacheImageLoader(this),
            this,
            "ForYou")

        binding?.run {
            list.itemAnimator = null
            list.adapter = adapter
            noticeManager = NoticeManager(this@ForYouFragment, adapter, "ForYou", ReloadAction(this@ForYouFragment))
            refreshItemDecoration()
            // The null check keeps one tracker across repeated initData calls; it is started once
            // and then attached as the list's scroll listener.
            if (impressionTracker == null) {
                impressionTracker = NewsExposureTracker("foryouNews", ForyouLoginRetryAction(this@ForYouFragment), actionTop).apply { start() }
            }
            impressionTracker?.let { list.addOnScrollListener(it) }
        }

        isShowing = true
        // The first load asks the view model with offset 0; the spinner is turned on because the
        // result arrives later through the observer.
        viewModel.loadHomeFeed(0)

        binding?.swipeRefresh?.isRefreshing = true
        viewModel.forYouNewsLoad.observe(this, Observer(NewsLiveDataObserver(this)))

        binding?.run {
            actionTop.apply {
                isVisible = false
                alpha = 0f
            }

            swipeRefresh.apply {
                isRefreshing = true
                setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
                // Posts RefreshEndEvent first and asks for the real location. When
                // getLatestLocation returns true, the pull load is skipped; otherwise loadByPull
                // runs with the current row count as its offset.
                setOnRefreshListener {
                    postRefreshEnd()
                    viewModel.loadRealLocation(false)
                    if (viewModel.getLatestLocation(isClearProvince = false, RequestSource.PULL_TO_REFRESH)) {
                        return@setOnRefreshListener
                    }

                    viewModel.loadByPull(
                        Const.CHANNEL_BUSINESS_HOME, loadOffset.toInt()
                    )
                }
            }
        }
    }

    override fun initListeners() {
        EventBusHolder.get()?.subscribe<NetworkChangeEvent>(this, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false) {
            // Acts only while flag is set: the first network event clears it, and a refresh is
            // scheduled only if that event reports the network as available.
            if (flag) {
                flag = false
                if (it.isAvailable) {
                    scheduleRefresh()
                }
            }
        }

        binding?.run {
            // Scrolls to the top and resets the tracker's scrollDistance so the tracker matches
            // the new position, then hides the button.
            setOnDebouncedClick(actionTop) {

                UpEventUtils.logSubBehavior("Back_Top_Click", "From", "NewsList")
                list.scrollToPosition(0)
                impressionTracker?.scrollDistance = 0
                actionTop.isVisible = false
            }
        }

        EventBusHolder.get()?.subscribe<LocationEvent>(this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false) {
            // The deep-link state is cleared before the reload so the refreshed feed does not
            // reuse it.
            viewModel.resetDeepLinkState()
            scheduleRefresh()
        }

        EventBusHolder.get()?.subscribe<LikeShareEvent>(this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false) {
            viewLifecycleOwner.lifecycleScope.launch {
                updateLikeShare(it)
            }
        }

        EventBusHolder.get()?.subscribe<AddCommentEvent>(this, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false) {
            // launchWhenStarted suspends the update until the view lifecycle is at least STARTED;
            // like and share updates use plain launch and run at once.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                updateAddComment(it)
            }
        }

        EventBusHolder.get()?.subscribe<DelCommentEvent>(this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false) {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // onReceive(it) returns a function, which is then invoked with this coroutine
                // scope.
                onReceive(it)(this)
            }
        }

        EventBusHolder.get()?.subscribe<NoInterestedEvent>(this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false) {
            viewLifecycleOwner.lifecycleScope.launch {
                onReceive(it)(this)
            }
        }

        EventBusHolder.get()?.subscribe<BrowserModeChangeEvent>(this, BrowserModeChangeEvent::class.java.name, Dispatchers.Main.immediate, false) {
            refreshItemDecoration()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        // Ads are switched back on and the whole list is rebound, because onPause turned off
        // showAds and showForyouHeader.
        adapter?.showAds = true
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()

        // The stay time is reported before isShowing is cleared, measured against the time set in
        // onResume.
        if (exposureCurrentShow) {
            reportExposure()
        }

        isShowing = false
        adapter?.run {
            showForyouHeader = false
            showAds = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("exposure_current_show_fragment", exposureCurrentShow)
    }

    private fun reportExposure() {
        // Also reached through endShow when the home pager moves off this page.
        UpEventUtils.reportShowTimes(resumeTime, System.currentTimeMillis(), "ForYou")
        impressionTracker?.reportExposure("ForYou")
    }

    private fun refreshItemDecoration() {
        // The previous decoration is removed first; otherwise each call would add dividers on top
        // of the old ones.
        itemDecoration?.let {
            binding?.list?.removeItemDecoration(it)
        }

        // Mode 1 is the default and is also used if reading MMKV throws. Mode 1 gives 1dp dividers
        // with 16dp side margins; any other value gives 6dp dividers across the full width.
        val browserMode = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        }catch (e : Exception){
            e.toString()
            1
        }
        val height = if (browserMode == 1) 1.dpToPx() else 6.dpToPx()

        DividerItemDecoration(requireContext(), height.toInt(), ContextCompat.getColor(requireContext(), R.color.c3)).apply {
            if (browserMode == 1) {
                leftMargin = 16f.dpToPx().toInt()
                rightMargin = 16f.dpToPx().toInt()
            }
            callback = object : DividerItemDecoration.DividerCallback {
                override fun shouldDrawDivider(position: Int): Boolean {
                    // Draws a divider when the adapter or its list is null; otherwise the row
                    // itself decides.
                    return adapter?.currentList?.get(position)?.checkDrawDivider() ?: true
                }

                override fun isSpecialDivider(position: Int): Boolean {
                    val prevPosition = position - 1
                    // Asks the row above; row 0 has none, so it is never special.
                    if (prevPosition < 0) return false
                    return adapter?.currentList?.get(prevPosition)?.checkSpecialDivider() ?: false
                }
            }
        }.let {
            itemDecoration = it
            binding?.list?.addItemDecoration(it)
        }
    }

    fun scheduleRefresh() {
        // The queued entry is kept even when a pending message is removed, so handling one message
        // can see several entries.
        refreshQueue.offer(REFRESH_CODE)
        handler.removeMessages(REFRESH_CODE)
        handler.sendEmptyMessage(REFRESH_CODE)
    }

    /**
     * Ads go before news items. previewsCount is the number of non-news rows among the first three
     * already in list, and it moves the first ad earlier. With a header only, firstAdPosition is
     * 3-1=2: Foryou_First goes before news 2, a large Foryou_followup_1 before news 6, a small
     * Foryou_followup_2 before news 10, and so on, alternating. With an empty list, the first ad
     * goes before news 3. A newsList no longer than firstAdPosition gets no ads.
     */
    fun insertAds(list : MutableList<NewsModel>, newsList: List<NewsModel>, offset: Int) {

        val insertList = mutableListOf<NewsModel>()

        var previewsCount = 0

        if (list.isNotEmpty()){
            for(index in 0..2){
                if (list.size > index && list[index] !is NewsModel.CommonNewsItem){
                    ++previewsCount
                }
            }
        }

        val firstAdPosition = 3 - previewsCount

        newsList.forEachIndexed { index, item ->
            if (index == firstAdPosition){
                //到达首个广告位时插入第一个广告
                insertList.add(NewsModel.AdItem("Foryou_First"))
            }

            if (index > firstAdPosition && (index - firstAdPosition) % 4 == 0) {
                //if 广告位index
                val toInt = (index - firstAdPosition) / 4
                if (toInt % 2 != 0) {
                    insertList.add(NewsModel.AdItem("Foryou_followup_$toInt"))
                } else {
                    insertList.add(NewsModel.AdSmallItem("Foryou_followup_$toInt"))
                }
            }
            insertList.add(item)
        }
        list.addAll(offset, insertList)
    }

    fun removeItemAndRefresh(itm: Any?, list: List<NewsModel>) {
        // Works on a copy because the adapter compares submitted lists; the first element equal to
        // itm is removed.
        val updateList = mutableListOf<NewsModel>()
        updateList.addAll(list)
        val indexOf = list.indexOf(itm)
        updateList.removeAt(indexOf)
        adapter?.submitList(updateList)
    }

    fun onNewsListUpdate(newsLiveData: NewsLiveData) {
        // Rebuilds the rows from scratch. Unlike submitNews, it inserts no pinned news and passes
        // no commit callback.
        noDataView?.isVisible = false
        binding?.list?.isVisible = true
        noNetworkView?.isVisible = false
        val list = mutableListOf<NewsModel>()
        addForyouHeader(list)
        // The notice is inserted into a copy of the live data's list, at its second position, before ads
        // are placed.
        val news = newsLiveData.news.toMutableList()
        // The hint is added only while a context is attached and the list has items, since add(1,
        // …) needs at least one element.
        if(context != null && !com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled() && news.isNotEmpty())
        news.add(1,NewsModel.HintNoticeItem("notice"))

        insertAds(list, news, list.size)

        adapter?.submitList(list)
    }

    fun submitNews(it: List<NewsModel>) {
        noDataView?.isVisible = false
        binding?.list?.isVisible = true
        noNetworkView?.isVisible = false
        val list = mutableListOf<NewsModel>()
        addForyouHeader(list)

        // The notice is inserted into a copy of the caller's list, at its second position, before
        // ads are placed.
        val news = it.toMutableList()
        if(context != null && !com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled() && news.isNotEmpty())
        news.add(1,NewsModel.HintNoticeItem("notice"))

        insertAds(list, news, list.size)

        // Mutable boxes handed to ForYouScrollTopRunnable along with the submitted list.
        val cacheWasMinimized = Ref.BooleanRef().apply { element = false }
        val hasInsertPin = Ref.BooleanRef().apply { element = false }
        val insertPinIndex = Ref.IntRef()

        // Set when the page is currently showing, so the runnable can act on the visible list.
        if (isShowing) {
            cacheWasMinimized.element = true
        }

        if (pinnedNews != null && norPostInserted.compareAndSet(false, true)) {
            // The pinned row goes just before the first news row. For example, with [header,
            // news…] it lands at index 1, and that index is recorded for the runnable.
            var index = -1
            for (i in 0 until list.size) {
                val mediaItem = list[i]
                if (mediaItem is NewsModel.CommonNewsItem) {
                    index = i
                    break
                }
            }

            if (index != -1) {
                list.add(index, NewsModel.NorPostItem(pinnedNews!!))
                insertPinIndex.element = index
                hasInsertPin.element = true
            }
        }

        adapter?.submitList(list, ForYouScrollTopRunnable(cacheWasMinimized, this, hasInsertPin, insertPinIndex))
    }

    fun onNewsUpdateNoData(newsLiveData: NewsLiveData) {
        // An empty result shows noDataView, whose retry hides it and calls loadRefresh; any other
        // result goes to submitNews.
        if (newsLiveData.news.isEmpty()) {
            if (noDataView == null) {
                noDataView = NoNetworkView(requireContext()).apply {
                    attachTo(this@ForYouFragment.binding?.root)
                }
                binding?.list?.isVisible = false
            }
            noDataView?.setRetryListener { noDataView?.isVisible = false; viewModel.loadRefresh(Const.CHANNEL_BUSINESS_HOME) }
            noNetworkView?.isVisible = false
            noDataView?.isVisible = true
        } else {
            submitNews(newsLiveData.news)
        }
    }

    fun onNewsUpdateNoNetwork(newsLiveData: NewsLiveData) {
        // An empty result hides the list and noDataView and shows the no-network view, creating it
        // the first time.
        if (newsLiveData.news.isEmpty()) {
            noDataView?.isVisible = false
            if (noNetworkView != null) {
                noNetworkView?.isVisible = true
            } else {
                noNetworkView = LocalEmptyView(requireContext()).apply {
                    attachTo(this@ForYouFragment.binding?.root)
                    showChangeLocation(ForyouOpenLocationAction(this@ForYouFragment))
                }
            }
            binding?.list?.isVisible = false
        } else {
            submitNews(newsLiveData.news)
        }
    }


    private fun addForyouHeader(newsList: MutableList<NewsModel>) {
        // At most one header row is added, wrapping the view model's mediaList, and only when that
        // list is non-empty; insertAds then counts it among the first rows.
        if (viewModel.mediaList.isNotEmpty()){
            viewModel.mediaList.run {
                if (!this.isEmpty()) {
                    newsList.add(NewsModel.ForyouHeaderItem2(this))
                }
            }

        }
    }

    /** The pinned news was put at position: the list is brought to it. */
    fun onNewsAddedToTop(position: Int) {
        // Runs the runnable at once on the calling thread instead of posting it.
        ForYouScrollToPositionRunnable(this, Ref.IntRef().apply { element = position }).run()
    }

    fun postRefreshEnd() {
        // Uses the bus channel selected by false and posts a fresh RefreshEndEvent on it.
        EventBusHolder.get()?.channel(false)
            ?.post(
                RefreshEndEvent::class.java.name,
                RefreshEndEvent()
            )
    }
}
