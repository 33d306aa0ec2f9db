/*
 * Shows search results for the keyword held by the shared activity view model, with paging,
 * pull-to-refresh and views for no network and no results. Keyword changes start a fresh search
 * and scrolling loads more. Each emission from searchNewsLiveData decides whether the list, the
 * empty view or the no-network view is shown. Refreshes from the swipe gesture, the retry button
 * and a network-recovery event all go through triggerRefresh, which posts to a main-thread handler
 * backed by SearchHandlerCallback.
 */
package app.search

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.comment2.NoNetworkView
import app.comment2.SearchEmptyView
import com.telrenia.android.localnews.kr.databinding.FragmentMediaSearchBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBusHolder
import app.news.adapter.NewsExposureTracker
import app.news.adapter.NewsListAdapter
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.dpToPx
import app.util3.isRapidClick
import app.util3.isRapidTap
import app.util3.loadFailImage
import app.util3.runLayoutAnimation
import app.util3.showToastText
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import kotlinx.coroutines.Dispatchers
import java.util.LinkedList

class SearchFragment : BaseFragment<FragmentMediaSearchBinding>() {
    /**
     * Scoped to the activity, so this view model is shared with the rest of the same activity.
     */
    val viewModel by activityViewModels<SearchViewModel>()
    lateinit var mAdapter: NewsListAdapter
    var loadingView: NoNetworkView? = null
    private var emptyView: SearchEmptyView? = null
    @JvmField var scrollListener: NewsExposureTracker? = null
    /**
     * Cleared whenever a result arrives.
     */
    @JvmField var loadingInProgress = false
    /**
     * Gets one entry per refresh request, even when several requests collapse into a single
     * handler message.
     */
    @JvmField val refreshQueue: LinkedList<Int> = LinkedList()
    @JvmField val handler: Handler =
        Handler(Looper.getMainLooper(), SearchHandlerCallback(this))
    /**
     * When set, the next non-empty result replays the layout animation once and then clears it.
     */
    @JvmField var scrollToTopPending = false

    @JvmField var fromTags = false
    private var firstLoad: Boolean = true

    /**
     * The keyword last taken from keywordLiveData, used for scroll loads and for the empty view's
     * input.
     */
    @JvmField var keyword = ""

    override fun createBinding(): FragmentMediaSearchBinding {
        return FragmentMediaSearchBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val source =
            activity?.intent?.getIntExtra("INTENT_KEY_FROM", DEFAULT_INDEX)
        val logRequestSource: String
        // Launch source 3 marks a search started from a tag; any other value, or no activity,
        // counts as a plain search.
        if (source == 3) {
            fromTags = true
            logRequestSource = "Tags_Search"
        } else {
            fromTags = false
            logRequestSource = "Search"
        }

        mAdapter =
            NewsListAdapter(requireContext(),
                { v, m, t ->
                    if (!isRapidClick()) {
                        when (t) {
                            ClickEvent.CLICK_NEW -> {
                                val news: News = m as News
                                news.isRead = 1
                                // Detail opens only inside SearchActivity and only with a
                                // non-empty keyword; otherwise the click just marks the item read.
                                if (activity is SearchActivity) {
                                    val keyword =
                                        viewModel.keywordLiveData.value
                                    if (keyword != null && keyword.length > 0) {
                                        NewsDetailNavigator.startDetailActivity(
                                            requireActivity(),
                                            news.id,
                                            news.newsId,
                                            5,
                                            keyword,
                                            logRequestSource,
                                            forceType = "foryou"
                                        )
                                    }
                                }
                            }

                            else -> {}
                        }
                    }
                },
                { v, m, t ->
                    if (t === ClickEvent.LOAD_CACHE_IMAGE && m is News) {
                        // Second callback: retries a failed image load for a news row, tied to the
                        // fragment's lifecycle scope.
                        if (v is ShapeableImageView) {
                            loadFailImage(m, v, lifecycleScope)
                        }
                    }
                })
        binding?.recyclerView?.run {
            itemAnimator = null
            var decoration = DividerItemDecoration(context,
                0.5f.dpToPx().toInt(),
                ContextCompat.getColor(requireContext(), R.color.c4))
            decoration.startMargin = 16f.dpToPx().toInt()
            decoration.endMargin = 16f.dpToPx().toInt()
            addItemDecoration(decoration)
            adapter = mAdapter

            // Built only once and kept in the field, so a repeated initData reuses it. Its
            // callback loads with false, where the keyword observer starts a fresh search with
            // true, and isRapidTap drops bursts.
            if (scrollListener == null) {
                scrollListener =
                    NewsExposureTracker("searchNews",
                        {
                            if (!isRapidTap()) {
                                viewModel.getSearchNews(keyword, false, fromTags)
                            }
                        },
                        null
                    ).also {
                        it.reset()
                    }
            }
            scrollListener?.let { addOnScrollListener(it) }
        }
        binding?.swipeRefreshLayout?.run {
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
            setOnRefreshListener(::triggerRefresh)
        }
    }

    override fun initListeners() {
        // Reacts only while flag is set, and clears it first, so later events are ignored until
        // flag is set again. A refresh runs only when the network is available.
        EventBusHolder.getBus()?.subscribe(this, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false) { event: NetworkChangeEvent ->
            if (flag) {
                flag = false
                if (event.isAvailable) {
                    triggerRefresh()
                }
            }
        }

        viewModel.keywordLiveData.observe(this, {
            // Skipped when both the old and the new keyword are empty, so an initial empty value
            // starts no search; clearing a non-empty keyword still searches with an empty string.
            if (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(it)) {
                keyword = it ?: ""
                binding?.swipeRefreshLayout?.isRefreshing = true
                viewModel.getSearchNews(keyword,true, fromTags)
                if (firstLoad) {
                    firstLoad = false
                }
            }
        })

        viewModel.recommendResult.observe(this, {
            // A null value is ignored; success also clears the empty view's input.
            if (it != null) {
                if (it) {
                    showToastText(getString(R.string.App_Common_Action_Success))
                    emptyView?.setDefaultInput("")
                } else {
                    showToastText(getString(R.string.App_Common_Action_Fail))
                }
            }
        })

        viewModel.searchNewsLiveData.observe(this, {
            loadingInProgress = false
            if (it != null) {
                it.loadKey
                // noNetWork swaps the list for the retry view; otherwise the list is shown again.
                if (it.noNetWork) {
                    setLoadingVisible(true)
                } else {
                    setLoadingVisible(false)
                }
                if (it.news.isEmpty()) {
                    // An empty result empties the list; with a keyword, the empty view shows as
                    // well (it has no background, so earlier rows would show through it).
                    if (!TextUtils.isEmpty(keyword)) {
                        setEmptyVisible(true)
                    }
                    mAdapter.submitList(ArrayList())
                } else {
                    setEmptyVisible(false)
                    mAdapter.submitList(it.news)
                    if (scrollToTopPending) {
                        binding?.run {
                            runLayoutAnimation(recyclerView, 0)
                        }
                        scrollToTopPending = false
                    }
                }
            }
            // The spinner stops on every emission, including a null one.
            binding?.swipeRefreshLayout?.isRefreshing = false
        })
    }

    private fun setLoadingVisible(toShow: Boolean) {
        if (toShow) {
            // Created and attached to the root once, then reused.
            if (loadingView == null) {
                loadingView = NoNetworkView(requireContext()).apply {
                    attachTo(this@SearchFragment.binding?.root)
                }
            }
            // Set again on every show; retry goes through the same queued refresh.
            loadingView?.setRetryListener {
                triggerRefresh()
            }
            loadingView?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            loadingView?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun setEmptyVisible(toShow: Boolean) {
        if (toShow) {
            if (emptyView == null) {
                emptyView = SearchEmptyView(requireContext()).apply {
                    attachWithListener(
                        this@SearchFragment.binding?.root,
                        SearchRecommendListener(this@SearchFragment)
                    )
                }
            }
            // While the no-network view is visible the empty view stays hidden, so the network
            // error takes priority.
            emptyView?.visibility =
                if (loadingView?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        // Runs even when hiding, so the view's input always matches the current keyword.
        emptyView?.setDefaultInput(keyword)
    }

    fun triggerRefresh() {
        refreshQueue.offer(1)
        // Removing pending messages first leaves one message queued however many calls arrive:
        // three quick calls leave three queue entries but one message.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    companion object {
        /**
         * Fallback when the intent lacks the source extra; it is not 3, so it counts as a plain
         * search.
         */
        const val DEFAULT_INDEX = 0

    }
}
