/*
 * Shows media search results for the keyword held in an activity-scoped SearchViewModel, so
 * keyword and paging state are shared with other screens of the same activity. A keyword change,
 * pull-to-refresh or network retry resets paging and requests results, while scrolling past the
 * exposure tracker requests further pages. Each result emission replaces the list on the first
 * page or appends to it otherwise, and toggles the lazily created no-network and recommend views.
 * Follow events from the event bus patch the follow state of listed media in place.
 */
package app.search

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.comment2.NoNetworkView
import app.comment2.SearchEmptyView
import com.telrenia.android.localnews.kr.databinding.FragmentMediaSearchBinding
import app.decoration.DividerItemDecoration as LinearItemDecoration
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.network.isAvailable
import app.news.adapter.NewsExposureTracker
import app.news.adapter.SearchMediaAdapter
import app.util3.dpToPx
import app.util3.isRapidTap
import app.util3.showToastText
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import kotlinx.coroutines.Dispatchers

class MediaSearchFragment : BaseFragment<FragmentMediaSearchBinding>() {

    private lateinit var mAdapter: SearchMediaAdapter
    private var networkStateView: NoNetworkView? = null
    private var recommendView: SearchEmptyView? = null

    private var loadMoreScrollListener: NewsExposureTracker? = null

    /**
     * Scoped to the activity, so this instance is shared with any other fragment of that activity
     * that asks for SearchViewModel the same way.
     */
    private val searchViewModel: SearchViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        },
        factoryProducer = {
            requireActivity().defaultViewModelProviderFactory
        }
    )

    /**
     * Last keyword received from keywordLiveData, with null stored as empty; it is pushed into the
     * recommend view as its default input.
     */
    private var keyword: String = ""
    override fun createBinding(): FragmentMediaSearchBinding {
        return FragmentMediaSearchBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Only the values 0 and 1 do anything: 0 opens media detail, 1 asks the view model to
        // change follow state using the item's current follow flag; any other value is ignored.
        val itemClick = { _: View, media: NewsMedia, position: Int ->
            when (position) {
                0 -> {
                    MediaDetailActivity.launcher.start(
                        requireActivity(),
                        media.mediaId,
                        media.mediaName,
                        media.iconUrl,
                        media.homeUrl
                    )
                }
                1 -> {
                    getViewModel().markMediaFollow(media.mediaId, media.follow, 6)
                }
            }
        }
        mAdapter = SearchMediaAdapter(requireContext(), itemClick)
        binding?.recyclerView?.apply {
            // Without an item animator, payload updates such as the follow change redraw without a
            // change animation.
            itemAnimator = null
            addItemDecoration(
                LinearItemDecoration(
                    context,
                    0.5f.dpToPx().toInt(),
                    ContextCompat.getColor(requireContext(), R.color.c3)
                ).apply {
                    // The divider is 0.5dp thick and inset 16dp from the start edge.
                    startPadding = 16f.dpToPx().toInt()
                }
            )
            adapter = mAdapter
        }
        binding?.swipeRefreshLayout?.apply {
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
            setOnRefreshListener { refreshSearch() }
        }

        // Created once per fragment instance; a later initData reuses the existing tracker and
        // only adds it again as a scroll listener.
        if (loadMoreScrollListener == null) {
            loadMoreScrollListener = NewsExposureTracker("searchMedia",
                {
                    if (!isRapidTap()) {
                        getViewModel().getSearchMedias()
                    }
                }, null)
            loadMoreScrollListener?.reset()
        }
        loadMoreScrollListener?.let {
            binding?.recyclerView?.addOnScrollListener(it)
        }
        // This first request uses whatever pageNo the shared view model currently holds; only
        // refreshSearch resets it to 1.
        getViewModel().getSearchMedias()
        getViewModel().searchMediasLiveData.observe(this) {
            binding?.swipeRefreshLayout?.isRefreshing = false
            // Network state is checked only for a first page, so loading later pages never swaps
            // the list for the no-network view.
            if (getViewModel().isFirstPage) showNetworkState(!NewsApplication.appHelper().applicationContext.isAvailable())
            // An empty page after the first leaves the list as it is; only an empty first page
            // empties the list and shows the recommend view.
            if (it.isNullOrEmpty()) {
                if (getViewModel().isFirstPage) {
                    updateRecommendVisibility(true)
                    mAdapter.submitList(ArrayList())
                }
            } else {
                updateRecommendVisibility(false)

                if (getViewModel().isFirstPage) {
                    mAdapter.submitList(it)
                } else {
                    // A new list is submitted rather than currentList mutated, e.g. 20 shown items
                    // plus 10 loaded submits a 30-item list.
                    val news = mAdapter.currentList.toMutableList()
                    news.addAll(it)
                    mAdapter.submitList(news)
                }
            }
        }
    }

    override fun initListeners() {
        (EventBusHolder.get() as EventBus?)?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NetworkChangeEvent ->
            if (flag) {
                // The refresh happens only on the first network change seen while flag is set, and
                // only if the network is available; flag is cleared either way.
                flag = false
                if (event.isAvailable) {
                    refreshSearch()
                }
            }
        }
        getViewModel().keywordLiveData.observe(this) {
            keyword = it ?: ""
            // Network state is checked on every keyword change, apart from the first-page check in
            // the result observer.
            showNetworkState(!NewsApplication.appHelper().applicationContext.isAvailable())
            getViewModel().searchKeyword.value = it
            refreshSearch()
        }

        getViewModel().recommendResult.observe(this) {
            // recommendResult has three states: null shows nothing, true shows success and clears
            // the recommend input, false shows failure.
            if (it != null) {
                if (it) {
                    showToastText(getString(R.string.App_Common_Action_Success))
                    recommendView?.setDefaultInput("")
                } else {
                    showToastText(getString(R.string.App_Common_Action_Fail))
                }
            }
        }

        (EventBusHolder.get() as EventBus?)?.observeEvent(
            this,
            FollowEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: FollowEvent ->
            // Updates the follow state of the matching media; the last match is refreshed
            var position = -1
            // The copy is only iterated; its media objects are the adapter's own, so setting
            // follow changes the displayed items directly, and the payload lets the adapter rebind
            // just that change.
            mAdapter.currentList.toMutableList().mapIndexed { index, newsMedia ->
                if (newsMedia != null && event.mediaId == newsMedia.mediaId) {
                    newsMedia.follow = if (event.isFollow) 1 else 0
                    position = index
                }
            }
            if (position != -1) {
                mAdapter.notifyItemChanged(position, "changeFollow")
            }
        }
    }

    private fun refreshSearch() {
        binding?.swipeRefreshLayout?.isRefreshing = true
        val vm = getViewModel()
        // Paging and the tracker are reset before the request so loading starts again from page 1.
        vm.pageNo = 1
        vm.hasMoreMedias = true

        loadMoreScrollListener?.reset()

        getViewModel().getSearchMedias()
    }

    private fun showNetworkState(visible: Boolean) {
        if (visible) {
            if (networkStateView == null) {
                networkStateView = NoNetworkView(requireContext())
                networkStateView?.attachTo(binding?.contentLayout)
            }
            // The retry listener is set on every show and triggers a full refresh.
            networkStateView?.setRetryListener {
                refreshSearch()
            }
            networkStateView?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            networkStateView?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun updateRecommendVisibility(visible: Boolean) {
        if (visible) {
            if (recommendView == null) {
                recommendView = SearchEmptyView(requireContext())
                recommendView?.attachWithListener(binding?.contentLayout, MediaSearchListener(this))
            }
            // The recommend view stays hidden while the no-network view is visible, so only one of
            // them shows.
            recommendView?.isVisible = networkStateView?.isVisible != true
        } else {
            recommendView?.isVisible = false
        }
        // Runs in both branches, so the input always matches the current keyword.
        recommendView?.setDefaultInput(keyword)
    }

    /**
     * Public so MediaSearchListener can reach the shared view model.
     */
    fun getViewModel(): SearchViewModel {
        return searchViewModel
    }
}
