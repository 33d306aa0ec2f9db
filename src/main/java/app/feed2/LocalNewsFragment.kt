/*
 * Shows one city's local news feed in a swipe-to-refresh list. Refresh requests are queued in
 * refreshQueue and merged into a single pending message on a main-thread handler, and results come
 * back through the newsCityLoad LiveData observer. renderNews builds the adapter list: an optional
 * cached post from the shared localNewsMap goes first, ad slots are interleaved by insertAds, and
 * an expand footer goes last. Event-bus listeners patch items for likes, comments and dismissals,
 * refetch when the network returns, and rebuild the divider when the browser mode changes.
 */
package app.feed2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.home.NewsViewModel
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.notify.ResidentRefreshReceiver
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.FragmentNorLocalNewsBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.notice.NoticeManager
import com.tencent.mmkv.MMKV
import app.decoration.DividerItemDecoration
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick

class LocalNewsFragment : BaseFragment<FragmentNorLocalNewsBinding>() {

    companion object {
        // Cached post item per city id; the flag marks whether it has already been shown
        @JvmField
        val localNewsMap = hashMapOf<String, Pair<AtomicBoolean, News>>()

        /**
         * Emits a RefreshEndEvent on the non-sticky event flow, and only when an event bus is
         * registered; otherwise it does nothing.
         */
        fun refreshEnd(fragment: LocalNewsFragment) {
            val event = RefreshEndEvent()
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            if (eventBus != null) {
                val name = RefreshEndEvent::class.java.name
                eventBus.eventFlow(false).emitEvent(name, event)
            }
        }
    }

    var newsAdapter: NewsAdapter2? = null
    val newsViewModel = NewsViewModel()
    /**
     * A single footer instance is reused, and each render appends it as the last item.
     */
    var expendFooter: NewsModel.ExpandItem = NewsModel.ExpandItem("local_footer")
    /**
     * Each refreshNews call adds its type here, even when handler messages are merged, so no
     * requested type is lost.
     */
    val refreshQueue = LinkedList<Int>()
    /**
     * While set, renderNews keeps the current scroll position and refreshPostCache does nothing.
     */
    var isLoadMoreError = false
    // True while a queued refresh is loading; NewsLiveDataObserver clears it.
    var hasLoaded = false
    /**
     * Missing arguments give an empty id, so localNewsMap is then looked up under the empty key.
     */
    val cityId: String by lazy {
        arguments?.getString("ex_data_key_city_id") ?: ""
    }
    val cityName: String by lazy {
        arguments?.getString("ex_data_key_city_name") ?: ""
    }
    /**
     * Uses message what=1 only; removeMessages(1) in refreshNews and onDestroy depends on that
     * code.
     */
    val refreshHandler = Handler(Looper.getMainLooper(), RefreshHandlerCallback(this))
    var loadingView: NoNetworkView? = null
    var errorView: CommonEmptyView? = null
    var backTopNewsHelper: NewsExposureTracker? = null
    var noticeManager: NoticeManager<NewsModel>? = null
    var itemDecoration: DividerItemDecoration? = null

    override fun createBinding(): FragmentNorLocalNewsBinding {
        return FragmentNorLocalNewsBinding.inflate(layoutInflater, null, false)
    }

    override fun initData() {
        newsAdapter = NewsAdapter2(
            requireContext(),
            ItemClickAction(this),
            CacheImageLoader(this),
            from = "Local"
        ).apply {
            val name = cityName
            val id: String = cityId
            sourceTag = name
            searchKeyword = id
        }

        binding?.let { viewBinding ->
            viewBinding.list.itemAnimator = null
            viewBinding.list.adapter = newsAdapter
            noticeManager = NoticeManager(this, newsAdapter, "Local", RetryLoadAction(this))
            // Installs the first divider; it must come after the adapter is set, because the draw
            // predicate reads newsAdapter.currentList.
            lastIndexInRecent()

            // Creates the exposure tracker only once, so a second initData call does not add a
            // second scroll listener.
            if (backTopNewsHelper == null) {
                val exposureTracker = NewsExposureTracker(
                    "localNews",
                    LoadCityNewsAction(this),
                    viewBinding.actionTop
                )
                backTopNewsHelper = exposureTracker
                exposureTracker.reset()
            }

            backTopNewsHelper?.let {
                viewBinding.list.addOnScrollListener(it)
            }
        }

        // Requests the first load at once, and the spinner is shown until renderNews clears it in
        // its submitList callback.
        refreshNews(0)
        binding?.swipeRefresh?.isRefreshing = true
        newsViewModel.newsCityLoad.observe(this, Observer(NewsLiveDataObserver(this)))

        binding?.let {
            it.actionTop.visibility = View.GONE
            it.actionTop.alpha = 0f
            it.swipeRefresh.isRefreshing = true
            it.swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), R.color.c5)
            )
            it.swipeRefresh.setOnRefreshListener { refreshNews(0) }
        }
    }

    override fun initListeners() {
        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NetworkChangeEvent ->
            if (flag) {
                flag = false
                if (event.isAvailable) {
                    refreshNews(0)
                }
            }
        }

        binding?.let {
            it.actionTop.setOnDebouncedClick { _ ->
                UpEventUtils.logSubBehavior("Back_Top_Click", "From", "NewsList")
                it.list.scrollToPosition(0)
                // Resets the tracker's distance along with the jump, since scrollToPosition alone
                // does not report a scroll distance to it.
                backTopNewsHelper?.scrollDistance = 0
            }
        }

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            LikeShareEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: LikeShareEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                LikeShareUpdateJob(this@LocalNewsFragment, event)(this)
            }
        }

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            AddCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: AddCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                AddCommentUpdateJob(this@LocalNewsFragment, event)(this)
            }
        }

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            DelCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: DelCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                DelCommentUpdateJob(this@LocalNewsFragment, event)(this)
            }
        }

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            NoInterestedEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NoInterestedEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                FilterNoInterestedNews(this@LocalNewsFragment, event).run()
            }
        }

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            BrowserModeChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { _: BrowserModeChangeEvent ->
            lastIndexInRecent()
        }
    }

    // Rebuilds the list divider to match the current browser mode
    fun lastIndexInRecent() {
        // Removes the old decoration first; without this, each mode change would stack another
        // divider on the list.
        itemDecoration?.let { decoration ->
            binding?.list?.removeItemDecoration(decoration)
        }
        // A failed read falls back to mode 1, the same as the default.
        val browserMode = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        // For example, mode 1 gives a 1dp divider inset 16dp on both sides, and any other mode
        // gives a 6dp full-width divider.
        val dividerHeight = (if (browserMode == 1) 1.dpToPx() else 6.dpToPx()).toInt()
        val context = requireContext()
        val dividerColor = ContextCompat.getColor(requireContext(), R.color.c3)
        val decoration = DividerItemDecoration(context, dividerHeight, dividerColor)
        if (browserMode == 1) {
            decoration.startMargin = 16f.dpToPx().toInt()
            decoration.endMargin = 16f.dpToPx().toInt()
        }
        decoration.drawPredicate = object : DividerItemDecoration.DrawPredicate {
            override fun shouldDrawDivider(position: Int): Boolean {
                // With no adapter the model is null and the divider is drawn; otherwise each model
                // decides through checkDrawDivider.
                val model = newsAdapter?.currentList?.get(position)
                return model?.checkDrawDivider() ?: true
            }
        }
        itemDecoration = decoration
        binding?.list?.addItemDecoration(decoration)
    }

    /**
     * Prepends this city's cached post to the current list, and marks it shown only after the diff
     * is applied, then scrolls to the top.
     */
    fun refreshPostCache() {
        val size = newsAdapter?.currentList?.size ?: 0
        // An empty list means nothing has rendered yet; renderNews will place the cached post
        // itself on the next render.
        if (size <= 0 || isLoadMoreError) {
            return
        }

        val localNews = localNewsMap[cityId]
        if (localNews != null) {
            val newList: MutableList<NewsModel> = ArrayList()
            newList.add(0, NewsModel.NorPostItem(localNews.second))
            newList.addAll(newsAdapter?.currentList?.toList() ?: emptyList())
            newsAdapter?.submitList(newList) {
                localNews.first.set(true)
                binding?.list?.scrollToPosition(0)
            }
        }
    }

    // Interleaves ads: the first one after the leading news items,
    // then one every four items, alternating large and small slots
    fun insertAds(dataList: MutableList<NewsModel>, newList: List<NewsModel>, position: Int) {
        // Ads and items are collected separately and spliced into dataList at position in one
        // insertAll.
        val adapterData = ArrayList<NewsModel>()
        var offset = 0
        if (!dataList.isEmpty()) {
            // Each of the first three existing items that is not a CommonNewsItem moves the first
            // ad one slot earlier, so roughly three news items still come before it.
            for (i in 0..2) {
                if (dataList.size > i && dataList[i] !is NewsModel.CommonNewsItem) {
                    offset++
                }
            }
        }
        val first = 3 - offset
        newList.forEachIndexed { index, item ->
            if (index == first) {
                adapterData.add(NewsModel.AdItem("Local_First"))
            } else if (index > first) {
                val temp = index - first
                // Continuing that example: item 6 gives temp=4 and key=1, which is odd, so a large
                // AdItem Local_followup_1 is added. Item 10 gives key=2, which is even, so an
                // AdSmallItem is added.
                if (temp % 4 == 0) {
                    val key = temp / 4
                    if (key % 2 != 0) {
                        adapterData.add(NewsModel.AdItem("Local_followup_$key"))
                    } else {
                        adapterData.add(NewsModel.AdSmallItem("Local_followup_$key"))
                    }
                }
            }
            adapterData.add(item)
        }
        dataList.addAll(position, adapterData)
    }

    fun renderNews(dataList: List<NewsModel>) {
        loadingView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        val newList = ArrayList<NewsModel>().toMutableList()
        val cacheLocalNews = Ref.BooleanRef()
        val localNewsData = localNewsMap[cityId]
        // compareAndSet makes sure the cached post is placed by at most one render after its flag
        // is cleared.
        if (localNewsData != null && localNewsData.first.compareAndSet(false, true)) {
            newList.add(0, NewsModel.NorPostItem(localNewsData.second))
            cacheLocalNews.element = true
        }
        val context = context
        val news = dataList.toMutableList()
        // The notification hint goes at index 1, just after the first news item; an empty result
        // gets no hint, so add(1) never goes past the list end.
        if (context != null &&
            !NotificationUtils.areNotificationsEnabled()
            && !dataList.isEmpty()
        ) {
            news.add(1, NewsModel.HintNoticeItem("notice"))
        }
        // Inserts at newList.size, which is 0 or 1, so the cached post stays in front of the news
        // and ads.
        insertAds(newList, news, newList.size)
        // The error state is copied now, so the submitList callback uses the value as of this
        // render rather than a later one.
        val loadMoreError = Ref.BooleanRef()
        if (isLoadMoreError) {
            loadMoreError.element = true
        }
        expendFooter.desc = "local_expand_no_network"
        newList.add(expendFooter)
        newsAdapter?.submitList(newList) {
            binding?.swipeRefresh?.isRefreshing = false
            // Keeps the scroll position after a load-more error, and when a cached post was just
            // placed; otherwise it jumps back to the top.
            if (!loadMoreError.element && !cacheLocalNews.element) {
                binding?.list?.scrollToPosition(0)
            }
        }
    }

    fun refreshNews(type: Int) {
        refreshQueue.offer(type)
        // Removing and then sending again leaves at most one pending message, so rapid calls are
        // handled in one pass over refreshQueue.
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
        // Clears the stored new-content marker and news count; failures in the key-value store are
        // caught and ignored.
        try {
            MMKV.defaultMMKV().encode("key_local_service_has_new", false)
        } catch (e: Exception) {
            e.toString()
        }
        try {
            MMKV.defaultMMKV().encode("key_check_local__news_count", 0)
        } catch (e2: Exception) {
            e2.toString()
        }
        // Tells ResidentRefreshReceiver, with code 2, that local news was refreshed.
        NewsApplication.getAppContext().sendBroadcast(ResidentRefreshReceiver.createIntent(2))
    }

    override fun onDestroy() {
        super.onDestroy()
        newsAdapter?.runRecycleCallbacks()
        // Drops any pending refresh message, because the handler's callback holds this fragment.
        refreshHandler.removeMessages(1)
    }

    override fun onPause() {
        super.onPause()
        // Ads are hidden while the fragment is not in the foreground.
        newsAdapter?.showAds = false
    }

    override fun onResume() {
        super.onResume()
        newsAdapter?.showAds = true
        // Rebinds every item so the ad slots render again after showAds is turned back on.
        newsAdapter?.notifyDataSetChanged()
    }
}
