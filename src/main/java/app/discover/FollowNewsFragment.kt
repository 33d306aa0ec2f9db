/*
 * Shows a feed of news from followed media, with an optional strip of followed media at row 0, ads
 * spread through the items and a footer row at the end. initData builds the adapter, divider and
 * scroll tracker, starts the first loads on the activity-scoped NewsViewModel, and wires LiveData
 * and event-bus observers. showList hides the loading and empty views and passes models to
 * buildFeedList, which inserts ads and extra rows before submitting to the adapter. Follow,
 * network and tab-tap events all go through requestScrollToTop, which queues a message on a
 * main-thread Handler. resumeTime and reportOnPause are shared with the home pager through
 * delegated properties, so onResume starts the stay timer and onPause or endShow reports it.
 */
package app.discover

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.ui.base.ClickEvent
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.card.MaterialCardView
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.news.adapter.RecommendMediaAdapter
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.MediaTaskOverEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.notice.NoticeManager
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.FragmentFollowNewsBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.kr.databinding.DiscoverBinding
import app.home.NewsViewModel
import app.newsmedia.MediaFollowRefreshTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.runLayoutAnimation
import app.util3.setOnDebouncedClick
import app.comment2.NoNetworkView
import java.util.LinkedList
import java.util.Objects

class FollowNewsFragment : BaseFragment<FragmentFollowNewsBinding>() {

    /**
     * Created in initData with the adapter and a ReloadAction bound to this fragment, so it stays
     * null until initData has run.
     */
    var noticeManager: NoticeManager<NewsModel>? = null
    val viewModel: NewsViewModel by activityViewModels()
    /**
     * The divider currently attached to the list. refreshDecoration removes it before adding a new
     * one, so dividers never stack.
     */
    var itemDecoration: DividerItemDecoration? = null
    lateinit var adapter: NewsAdapter2
    /**
     * Stays null until the empty-content stub is inflated, and the observers in initData skip
     * their work while it is null.
     */
    var emptyBinding: DiscoverBinding? = null
    /**
     * Created and started only once, but initData adds it as a scroll listener on every call.
     */
    var scrollTracker: NewsExposureTracker? = null

    /**
     * Reset to 1 on pull-to-refresh and on reload after returning, then passed to loadCityNews.
     */
    var page = 1
    var loadingView: NoNetworkView? = null
    var resumed = false
    var needsScrollToTop = false
    /**
     * The same instance is appended as the last row on every build.
     */
    var footerItem = NewsModel.ExpandItem("follow_footer")
    /** Set when the user leaves for the network settings; the feed reloads on return. */
    var isNeedReloadNews = false
    /**
     * When set, it is placed at row 0 on every build, and initData hands it to the view model
     * instead of loading the followed media again.
     */
    var followMedia: NewsModel.FollowMediaItem? = null

    /**
     * Gets one entry per requestScrollToTop call, even when the Handler messages for those calls
     * collapse into one.
     */
    val pendingRefreshes = LinkedList<Int>()
    /**
     * Set in onResume and read by reportDuration as the start of the stay. The pager also sees it
     * as showStartTime.
     */
    var resumeTime: Long = 0
    /**
     * onPause reports the stay only while this is true. The pager sees it as isShowing.
     */
    var reportOnPause = true

    /** Home pager: when this page was last shown. */
    var showStartTime by this::resumeTime
    /** Home pager: whether this page's stay is being timed. */
    var isShowing by this::reportOnPause
    /** Home pager: the page leaves view; its stay time is reported. */
    fun endShow() = reportDuration()
    /** Home pager: the page's tab was tapped again; the list reloads. */
    fun refresh() = requestScrollToTop()
    /**
     * Bound to the main looper, so FeedPollCallback handles the what=1 messages from
     * requestScrollToTop on the UI thread.
     */
    val refreshHandler = Handler(Looper.getMainLooper(), FeedPollCallback(this))

    /**
     * Looks up each required child in turn. id always holds the last ID checked, so the exception
     * names the first view that is missing.
     */
    override fun createBinding(): FragmentFollowNewsBinding {
        val view = layoutInflater.inflate(R.layout.fragment_follow_news, null, false)
        var id = R.id.action_top
        val actionTop = ViewBindings.findChildViewById<MaterialCardView>(view, id)
        if (actionTop != null) {
            id = R.id.empty_content
            val emptyContent = ViewBindings.findChildViewById<ViewStub>(view, id)
            if (emptyContent != null) {
                id = R.id.list
                val list = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (list != null) {
                    id = R.id.swipe_refresh
                    val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id)
                    if (swipeRefresh != null) {
                        return FragmentFollowNewsBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initListeners() {
        (EventBusHolder.get() as EventBus?)?.run {
            // While flag is set, the first event clears it. A refresh is requested only if that
            // event reports the network as available.
            observeEvent(this@FollowNewsFragment, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false) { event: NetworkChangeEvent ->
                if (flag) {
                    flag = false
                    if (event.isAvailable) {
                        requestScrollToTop()
                    }
                }
            }
            // Each follow change first runs MediaFollowRefreshTask. Only when it finishes are the
            // followed media reloaded and a refresh requested, inside the fragment's
            // lifecycleScope.
            observeEvent(this@FollowNewsFragment, FollowEvent::class.java.name, Dispatchers.Main.immediate, false) { _: FollowEvent ->
                Objects.toString(this@FollowNewsFragment)
                // The followed media are fetched and stored first, so the strip read again lists the
                // new follow.
                MediaFollowRefreshTask.refresh(object : MediaFollowRefreshTask.Callback {
                    override fun onFinished() {
                        lifecycleScope.launch { viewModel.loadFollowingMedia(); requestScrollToTop() }
                    }
                })
            }
        }
    }

    /**
     * Handles clicks on media rows. A follow click passes the media's ID and current follow value
     * to the view model. A source click opens the media detail screen with the media's ID, name,
     * icon and home URL. Other click types are ignored.
     */
    class MediaClickListener(private val fragment: FollowNewsFragment) : (View, Any, ClickEvent) -> Unit {
        override fun invoke(view: View, any: Any, type: ClickEvent) {

            when (type) {
                ClickEvent.CLICK_FOLLOW -> {
                    if (any is NewsMedia) {
                        fragment.viewModel.markMediaFollow(any.mediaId, any.follow, 4)
                    }
                }
                ClickEvent.CLICK_MEDIA_SOURCE -> {
                    if (any is NewsMedia) {
                        MediaDetailActivity.launcher.start(
                                fragment.requireActivity(),
                                any.mediaId,
                                any.mediaName,
                                any.iconUrl,
                                any.homeUrl
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the media discovery screen from the fragment's activity.
     */
    class DiscoveryClickListener(private val fragment: FollowNewsFragment) : (View) -> Unit {
        override fun invoke(it: View) {
            DiscoveryMediaActivity.navigator.launch(fragment.activity)
        }
    }

    override fun initData() {
        needsScrollToTop = true
        adapter = NewsAdapter2(requireContext(), ItemClickHandler(this), ImageLoadHandler(this), from = "Home_follow")
        binding?.let {
            // With no item animator, rows replaced by submitList appear without change animations.
            it.list.itemAnimator = null
            noticeManager = NoticeManager(this, adapter, "Home_follow", ReloadAction(this))
            it.list.adapter = adapter
            // Runs after adapter is assigned, because the divider predicate reads
            // adapter.currentList.
            refreshDecoration()

            if (scrollTracker == null) {
                scrollTracker = NewsExposureTracker("followNews", RefreshMediaAction(this), it.actionTop).also {
                    it.start()
                }
            }
            scrollTracker?.run {
                it.list.addOnScrollListener(this)
            }
        }
        // A cached strip is pushed straight into followingMediaArrayList. Without one, the
        // followed media are loaded.
        followMedia?.let {
            viewModel.followingMediaArrayList.value = it
        } ?: viewModel.loadFollowingMedia()
        viewModel.loadCityNews(page)
        binding?.swipeRefresh?.isRefreshing = true

        viewModel.followMediaState.observe(this, Observer(LiveDataObserver(this)))

        binding?.let {
            // The back-to-top button starts hidden and fully transparent. It is passed to the
            // scroll tracker above.
            it.actionTop.visibility = View.GONE
            it.actionTop.alpha = 0f
            it.swipeRefresh.isRefreshing = true
            it.swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), R.color.c5)
            )
            // A pull reloads from the first page.
            it.swipeRefresh.setOnRefreshListener {
                page = 1
                viewModel.loadCityNews(page)
            }
        }
        binding?.let {
            setOnDebouncedClick(it.actionTop, BackTopListener(it, this))
            it.emptyContent.setOnInflateListener(DiscoverInflateListener(this))
            // Stops the spinner, then replaces the recommended media in the empty view's adapter
            // with the new list, but only if the empty view has been inflated.
            viewModel.mediaUserRefresh.observe(this, Observer { list ->
                binding?.swipeRefresh?.isRefreshing = false

                emptyBinding?.let {
                    val adapter = it.recommendFollow.adapter as RecommendMediaAdapter
                    adapter.medias.clear()
                    adapter.medias.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            })
            // After a follow from the empty view, that view is hidden, a refresh is queued, and
            // the list and tracker distance return to the top.
            viewModel.followedLiveData.observe(this, Observer {
                emptyBinding?.let {
                    it.root.visibility = View.GONE
                    requestScrollToTop()
                    binding?.list?.scrollToPosition(0)
                    scrollTracker?.scrollDistance = 0
                }
            })
        }
        (EventBusHolder.get() as EventBus?)?.run {
            // These updates run in the view's lifecycle scope, so they are cancelled when the view
            // is destroyed.
            observeEvent(this@FollowNewsFragment, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false) { event: LikeShareEvent ->
                viewLifecycleOwner.lifecycleScope.launch { FollowLikeShareCoroutine(this@FollowNewsFragment, event).run() }
            }
            observeEvent(this@FollowNewsFragment, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false) { event: AddCommentEvent ->
                viewLifecycleOwner.lifecycleScope.launch { FollowAddCommentCoroutine(this@FollowNewsFragment, event).run() }
            }
            observeEvent(this@FollowNewsFragment, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false) { event: DelCommentEvent ->
                viewLifecycleOwner.lifecycleScope.launch { FollowDelCommentCoroutine(this@FollowNewsFragment, event).run() }
            }
            observeEvent(this@FollowNewsFragment, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false) { event: NoInterestedEvent ->
                viewLifecycleOwner.lifecycleScope.launch { NoInterestUpdate(this@FollowNewsFragment, event)() }
            }
            observeEvent(this@FollowNewsFragment, MediaTaskOverEvent::class.java.name, Dispatchers.Main.immediate, false) { event: MediaTaskOverEvent ->
                viewLifecycleOwner.lifecycleScope.launch { MediaTaskOverUpdate(event, this@FollowNewsFragment)() }
            }
            // The divider style depends on the browser mode, so the decoration is rebuilt.
            observeEvent(this@FollowNewsFragment, BrowserModeChangeEvent::class.java.name, Dispatchers.Main.immediate, false) { _: BrowserModeChangeEvent ->
                refreshDecoration()
            }
        }
    }

    /**
     * Logs the tap, jumps to row 0 and zeroes the tracker's distance so it measures again from the
     * top.
     */
    class BackTopListener(private val binding: FragmentFollowNewsBinding, private val fragment: FollowNewsFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            UpEventUtils.logEvent("Back_Top_Click", "From", "NewsList")
            binding.list.scrollToPosition(0)
            fragment.scrollTracker?.let {
                it.scrollDistance = 0
            }
        }
    }

    /**
     * Builds the adapter list in this order: the optional followed-media strip, then the news with
     * ads mixed in, then the footer.
     */
    fun buildFeedList(list: List<NewsModel>) {
        val mediaList = ArrayList<NewsModel>().toMutableList()

        // The hint row is added to a copy of the list at index 1, so it counts as a model in the ad
        // spacing below. The non-empty check keeps index 1 within bounds.
        val news = list.toMutableList()
        // The hint is added only when a context is attached, notifications are off and the list is
        // non-empty.
        if ((if (context != null) !NotificationUtils.areNotificationsEnabled() else false) && list.isNotEmpty()) {
            news.add(1, NewsModel.HintNoticeItem("notice"))
        }

        // mediaList is new and empty here, so start is always 0.
        val start = mediaList.size
        val feedItems = ArrayList<NewsModel>()
        var position = start
        // Ads: a large one after the first two items, then one every five items, alternating large and small
        for (model in news) {
            if (position == 2) {
                feedItems.add(NewsModel.AdItem("Follow_First"))
                position++
            }
            if (position > 2 && (position - 2) % 5 == 0) {
                position++
                val adIndex = position / 5
                if (adIndex % 2 != 0) {
                    feedItems.add(NewsModel.AdItem("Follow_$adIndex"))
                } else {
                    feedItems.add(NewsModel.AdSmallItem("Follow_$adIndex"))
                }
            }
            feedItems.add(model)
            position++
        }
        mediaList.addAll(start, feedItems)
        // The strip is prepended after the ad slots are counted, so when it is present every ad
        // sits one row lower.
        followMedia?.let {
            mediaList.add(0, it)
        }
        mediaList.add(footerItem)
        adapter.submitList(mediaList)

        // Only the first build after initData runs the layout animation.
        if (needsScrollToTop) {
            binding?.run {
                runLayoutAnimation(this.list, 0)
            }
            needsScrollToTop = false
        }
    }

    /**
     * Logs the time from resumeTime to now under "Following", then reports the tracker's
     * exposures.
     */
    fun reportDuration() {
        UpEventUtils.logDuration(resumeTime, System.currentTimeMillis(), "Following")
        scrollTracker?.reportExposure("Following")
    }

    fun refreshDecoration() {
        itemDecoration?.let {
            binding?.run {
                list?.removeItemDecoration(it)
            }
        }

        // Defaults to mode 1 when the key is missing or MMKV throws.
        var browserType = 1

        try {
            MMKV.defaultMMKV().let {
                browserType = it.decodeInt("browser_mode_key_jp", 1)
            }
        } catch (e: Exception) {
            browserType = 1
            e.toString()
        }

        // Despite its name, color holds a thickness: 1 dp in mode 1 and 6 dp in any other mode.
        val color = when (browserType) {
            1 -> {
                dpToPx(1)
            }
            else -> {
                dpToPx(6)
            }
        }.toInt()

        itemDecoration = DividerItemDecoration(
                requireContext(),
                color,
                ContextCompat.getColor(requireContext(), R.color.c3)
        ).apply {
            // Only mode 1 insets the divider by 16 dp on both sides.
            if (browserType == 1) {
                paddingStart = dpToPx(16f).toInt()
                paddingEnd = dpToPx(16f).toInt()
            }
            // Each row's model decides whether its divider is drawn. A null model gets a divider.
            drawPredicate = object : DividerItemDecoration.DividerPredicate {
                override fun shouldDrawDivider(position: Int): Boolean {
                    val model: NewsModel? = adapter.currentList[position]
                    return model?.checkDrawDivider() ?: true
                }
            }
        }.also {
            binding?.list?.addItemDecoration(it)
        }
    }

    fun showList(list: List<NewsModel>) {
        loadingView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        emptyBinding?.root?.visibility = View.GONE
        buildFeedList(list)
    }

    /**
     * Every call adds to pendingRefreshes. Any unhandled what=1 message is removed before a new
     * one is sent, so rapid calls reach the callback as one message.
     */
    fun requestScrollToTop() {
        pendingRefreshes.offer(1)
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release what it holds for its rows.
        adapter.runRecycleCallbacks()
    }

    override fun onPause() {
        super.onPause()
        if (reportOnPause) {
            reportDuration()
        }
        resumed = false
        // Ads are switched off while the page is paused.
        adapter.showAds = false
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        // Set when the user leaves for network settings, this reloads the first page once on
        // return.
        if (isNeedReloadNews) {
            isNeedReloadNews = false
            page = 1
            viewModel.loadCityNews(page)
        }
        adapter.showAds = true
        // Rebinds every row so ad rows show again now that showAds is true.
        adapter.notifyDataSetChanged()
    }
}
