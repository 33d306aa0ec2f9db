/*
 * Shows a topic news feed in a swipe-to-refresh list. It loads the feed through NewsViewModel, and
 * each emission of mediaUserState goes to NewsListDataObserver. initData sets up the adapter,
 * dividers, exposure tracker and pull-to-refresh, and initListeners keeps shown rows in step with
 * like, comment, not-interested and network events. showNews builds the adapter list by adding a
 * notification hint, ad slots and a footer. Outside reload requests go through scheduleRefresh and
 * a main-thread handler, and the home pager drives stay-time reporting through showStartTime,
 * isShowing and endShow.
 */
package app.livedata

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.eventbus.EventBusHolder
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import com.telrenia.android.localnews.kr.databinding.FragmentTopicNewsBinding
import app.decoration.DividerItemDecoration as NewsItemDecoration
import app.home.NewsViewModel
import app.news.adapter.NewsAdapter2
import app.news.adapter.NewsExposureTracker
import app.ui.base.EventUtils
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.runLayoutAnimation
import app.util3.setOnDebouncedClick
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.notice.NoticeManager
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedList

class TopicFragment : BaseFragment<FragmentTopicNewsBinding>() {
    /**
     * showNews appends this same instance as the last row of every list it submits.
     */
    var footerItem: NewsModel.BottomItem = NewsModel.BottomItem("")

    var adapter: NewsAdapter2? = null
    var loadingView: CommonEmptyView? = null
    var emptyView: NoNetworkView? = null

    /**
     * Created once in initData; its loadingMore flag gates both scheduleRefresh and the handler,
     * so no scheduled reload runs while it is null.
     */
    var exposureTracker: NewsExposureTracker? = null

    private val pendingRefreshQueue = LinkedList<Int>()
    /**
     * Set by showNews to the adapter index of the row whose news id equals targetNewsId; it keeps
     * its old value when no row matches.
     */
    var targetPosition = DEFAULT_INT
    /**
     * Zero means there is no target, and showNews skips the search.
     */
    var targetNewsId = 0L
    private var isResumed = false
    private var resumeTime = 0L

    // Handles the refresh requests queued by scheduleRefresh()
    private val handler = Handler(Looper.getMainLooper()) {
        // loadingMore is checked again here because a paging load may have started after the
        // request was queued; clearing cityIdKey matches what pull-to-refresh does.
        pendingRefreshQueue.poll()
        val h = exposureTracker
        if (h != null && !h.loadingMore) {
            viewModel.cityIdKey = ""
            viewModel.loadTopicNewsList()
        }
        true
    }

    var noticeManager: NoticeManager<NewsModel>? = null

    val viewModel = NewsViewModel()

    /**
     * onPause reports the stay time only when this is true; the home pager sets it through
     * isShowing.
     */
    private var shouldReportOnPause = false

    /** Home pager: when this page was last shown. */
    var showStartTime by this::resumeTime
    /** Home pager: whether this page's stay is being timed. */
    var isShowing by this::shouldReportOnPause
    /** Home pager: the page leaves view; its stay time is reported. */
    fun endShow() = reportExposure()
    /** Home pager: the page's tab was tapped again; the list reloads. */
    fun refresh() = scheduleRefresh()

    override fun createBinding() =
        FragmentTopicNewsBinding.inflate(layoutInflater)

    override fun initData() {
        viewModel.loadTopicNewsList()
        // The deep link is used only to choose the show source logged below; a parse failure is
        // turned into null by the catch.
        val deepLinkData = try {
            GsonHolder.get().fromJson(
                MMKV.defaultMMKV().decodeString("deeplink_intent_data") ?: "", DeepLinkData::class.java
            )
        } catch (e: Exception) {
            e.toString()
            null
        }
        // A missing map, missing key or non-numeric value all give 0. For example, "12" gives 12
        // and "abc" gives 0.
        val specialId = (deepLinkData?.parameterMap?.get("specialId") ?: "0").toIntOrNull() ?: 0

        adapter = NewsAdapter2(
            requireContext(),
            NewsItemClickHandler(this),
            ImageLoadHandler(this)
        )
        binding?.let {
            // With no item animator, the notifyItemChanged calls in the event listeners redraw
            // rows without animation.
            it.rvTopicNews.itemAnimator = null
            it.rvTopicNews.adapter = adapter
            noticeManager = NoticeManager(this, adapter, "Home_Topic", RefreshAction(this))

            it.rvTopicNews.addItemDecoration(
                NewsItemDecoration(
                    requireContext(),
                    6.dpToPx().toInt(),
                    ContextCompat.getColor(requireContext(), R.color.c1_1)
                ).apply {
                    dividerDecider = DividerDecider(this@TopicFragment)
                }
            )

            // The null check keeps one tracker across repeated initData calls.
            if (exposureTracker == null) {
                exposureTracker = NewsExposureTracker("topicNews", LoadMoreAction(this), it.actionTop)
                exposureTracker!!.start()
            }

            it.actionTop.setOnDebouncedClick(BackToTopClick(it, this))
            exposureTracker?.let { tracker -> it.rvTopicNews.addOnScrollListener(tracker) }
        }

        binding?.swipeRefresh?.isRefreshing = true
        // Emissions are delivered only while this fragment's lifecycle is active.
        viewModel.mediaUserState.observe(this, Observer(NewsListDataObserver(this)))

        binding?.let {
            it.swipeRefresh.isRefreshing = true
            it.swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.c5
                )
            )
            // A pull clears cityIdKey and reloads, as the refresh handler does, but without the
            // loadingMore check.
            it.swipeRefresh.setOnRefreshListener {
                viewModel.cityIdKey = ""
                viewModel.loadTopicNewsList()
            }
        }

        // Only a deep link with a non-zero specialId reports its own event type as the source; any
        // other case logs "Others".
        if (specialId != 0) {
            UpEventUtils.logSubBehavior(
                "Toptic_Show",
                "From",
                deepLinkData?.eventType() ?: ""
            )
        } else {
            UpEventUtils.logSubBehavior("Toptic_Show", "From", "Others")
        }
    }

    override fun initListeners() {
        EventBusHolder.get()?.observe<NetworkChangeEvent>(
            this, NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            onlySticky = false
        ) {
            // flag is cleared before availability is checked, so only the first network event seen
            // while flag is true can schedule a reload.
            if (flag) {
                flag = false
                if (it.isAvailable) {
                    scheduleRefresh()
                }
            }
        }

        EventBusHolder.get()?.observe<LikeShareEvent>(
            this, LikeShareEvent::class.java.name,
            Dispatchers.Main.immediate,
            onlySticky = false
        ) {
            // The copy holds the same model objects in the adapter's order, so the fields set
            // below change the shown items directly and each index points at the right row for
            // notifyItemChanged.
            adapter?.currentList?.let { data ->
                val updatedData = ArrayList(data.toList())
                for ((index, model) in updatedData.withIndex()) {
                    // Every row with a matching id is updated, including duplicates.
                    if (model is NewsModel.CommonNewsItem && it.news.newsId == model.news.newsId) {
                        model.news.apply {
                            likeCount = it.news.likeCount
                            shareCount = it.news.shareCount
                            isLiked = it.news.isLiked
                            EventUtils.markNewsRead(it, this)
                        }
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        EventBusHolder.get()
            ?.observe<AddCommentEvent>(
                this, AddCommentEvent::class.java.name,
                Dispatchers.Main.immediate,
                onlySticky = false
            ) {
                lifecycleScope.launch {
                    adapter?.currentList?.let { data ->
                        val updatedData = ArrayList(data.toList())
                        for ((index, model) in updatedData.withIndex()) {
                            if (model is NewsModel.CommonNewsItem && it.commentInfo.newId == model.news.newsId) {
                                // Each row whose news id matches commentInfo.newId gains one
                                // comment.
                                model.news.commentCountAdd(1)
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        EventBusHolder.get()
            ?.observe<DelCommentEvent>(
                this, DelCommentEvent::class.java.name,
                Dispatchers.Main.immediate,
                onlySticky = false
            ) {
                lifecycleScope.launch {
                    adapter?.currentList?.let { data ->
                        val updatedData = ArrayList(data.toList())
                        for ((index, model) in updatedData.withIndex()) {
                            if (model is NewsModel.CommonNewsItem && it.newsId == model.news.newsId) {
                                // Mirrors the add-comment listener, lowering the count by one for
                                // each matching row.
                                model.news.commentCountAdd(-1)
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        EventBusHolder.get()
            ?.observe<NoInterestedEvent>(
                this, NoInterestedEvent::class.java.name,
                Dispatchers.Main.immediate,
                onlySticky = false
            ) {
                // Builds a new list and leaves out only common, election-discussion and post rows
                // carrying the event's news id; rows of every other type are kept.
                val temp = mutableListOf<NewsModel>().apply {
                    adapter?.currentList?.let { data ->
                        for (model in data.toList()) {
                            when (model) {
                                is NewsModel.CommonNewsItem -> {
                                    if (it.newsId != model.news.newsId) {
                                        add(model)
                                    }
                                }

                                is NewsModel.ElectionDiscussItem -> {
                                    if (it.newsId != model.news.newsId) {
                                        add(model)
                                    }
                                }

                                is NewsModel.NorPostItem -> {
                                    if (it.newsId != model.news.newsId) {
                                        add(model)
                                    }
                                }

                                else -> add(model)
                            }
                        }
                    }
                }
                adapter?.submitList(temp)
            }
    }

    /**
     * Merges news into temp at index adCount. It places Topic_First where position 2 falls and a
     * numbered follow-up ad every five positions after that.
     */
    fun insertAds(
        temp: MutableList<NewsModel>,
        news: List<NewsModel>,
        adCount: Int
    ) {
        val ads = mutableListOf<NewsModel>()
        if (temp.isNotEmpty()) {
            val startsWithHint = temp[0] is NewsModel.HintHeadItem
        }
        // insertIndex is the position in temp that the next row will take, counted from adCount.
        var insertIndex = adCount

        // Example: with adCount 0 and news n0..n9, the result is n0, n1, Topic_First, n2..n5,
        // Topic_followup_1, n6..n9, with ads at 2 and 7. Ads are added only in front of a news
        // row, so none comes after the last one.
        news.forEach {
            if (insertIndex == 2) {
                ads += NewsModel.AdItem("Topic_First")
                insertIndex++
            }
            if (insertIndex > 2 && (insertIndex - 2) % 5 == 0) {
                // The pre-increment moves insertIndex past the ad before its number is computed.
                // For example, 7 becomes 8, and (8 - 2) / 5 gives 1.
                ads += NewsModel.AdItem("Topic_followup_${(++insertIndex - 2) / 5}")
            }
            insertIndex++
            ads += it
        }
        // All rows go in as one block, which shifts any rows already at or after adCount to the
        // end.
        temp.addAll(adCount, ads)
    }

    private fun reportExposure() {
        // The stay interval runs from the last onResume to now.
        UpEventUtils.reportShowTimes(resumeTime, System.currentTimeMillis(), "Topic")
        exposureTracker?.reportExposure("Topic")
    }

    fun showNews(news: List<NewsModel>) {
        loadingView?.visibility = View.GONE
        binding?.rvTopicNews?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        val temp = ArrayList<NewsModel>().toMutableList()

        // This inserts the notice at index 1 of a copy of the caller's list.
        val copy = news.toMutableList()
        // The hint counts as a news row in insertAds, so it moves the ads: n0, hint, Topic_First,
        // n1 and so on.
        if (context != null && !NotificationUtils.areNotificationsEnabled() && news.isNotEmpty()) {
            copy.add(1, NewsModel.HintNoticeItem("notice"))
        }

        // temp is still empty, so adCount is 0 and the rows are simply appended.
        insertAds(temp, copy, temp.size)
        // The index counts the ads and the hint, so it matches the adapter; if several rows match,
        // the last one wins.
        if (targetNewsId != 0L) {
            for ((i, m) in temp.withIndex()) {
                if (m is NewsModel.CommonNewsItem && targetNewsId == m.news.newsId) {
                    targetPosition = i
                }
            }
        }

        // The footer is added after the target search, so it cannot shift targetPosition.
        temp.add(footerItem)
        binding?.rvTopicNews?.let { runLayoutAnimation(it, 0) }
        adapter?.submitList(temp)
    }


    fun scheduleRefresh() {
        // Comparing with false means a null tracker also skips the request.
        if (exposureTracker?.loadingMore == false) {
            pendingRefreshQueue.offer(1)
            // Removing messages that are still pending collapses several quick requests into one
            // reload.
            handler.removeMessages(1)
            handler.sendEmptyMessage(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.runRecycleCallbacks()
    }

    override fun onPause() {
        super.onPause()
        if (shouldReportOnPause) {
            reportExposure()
        }
        isResumed = false
        // Ads stay off while the page is paused, and onResume turns them back on.
        adapter?.showAds = false
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        adapter?.showAds = true
        // Rebinds every row so ad rows pick up the new showAds value.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
