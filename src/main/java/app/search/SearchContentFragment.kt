/*
 * Shows the post results of a search in a swipe-refreshable list, sharing search state with the
 * host activity through SearchViewModel. A keyword change, pull-to-refresh, the first resume and a
 * restored network each start a new search with the current keyword. Scrolling near the end asks
 * the view model for more, and results are handled by SearchResultsListener. Like, comment,
 * dislike and deletion events from the event bus patch the rows already shown instead of
 * reloading. Like/share and new-comment handling is delegated to the updater classes, which read
 * this fragment's adapter.
 */
package app.search

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.NewsListAdapter
import app.newsdetail.NewsDetailNavigator
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import app.util3.loadFailImage
import app.util3.dp
import app.eventbus.EventBusHolder
import app.ui.base.ClickEvent
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.decoration.DividerItemDecoration as LineItemDecoration
import election2.PoliticalParty as ElectionFaction
import com.telrenia.android.localnews.kr.databinding.NewsListBinding
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.election.ElectionDiscussFactionActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * pageName tags both the load-more listener and the back-to-top log event.
 */
class SearchContentFragment(val pageName: String = "searchPost") :
    BaseFragment<NewsListBinding>() {

    val viewModel by activityViewModels<SearchViewModel>()
    /**
     * Set on the first resume so the initial search runs once per fragment instance rather than on
     * every return to the screen.
     */
    var loaded = false

    override fun createBinding() = NewsListBinding.inflate(layoutInflater)

    var adapter: NewsListAdapter? = null
    var headerHelper: CommonEmptyView? = null
    var contentHelper: NoNetworkView? = null
    /**
     * Built on first use in initData and reset once when created. Each load-more request searches
     * with whatever keyword is current at that moment.
     */
    private val scrollListener = lazy {
        LoadMoreScrollListener(pageName, {
            viewModel.searchPost(keyword)
        }, null).apply { reset() }
    }
    /**
     * Stays empty until the keyword observer in initListeners accepts a value.
     */
    var keyword = ""

    override fun initData() {
        adapter = NewsListAdapter(
            requireContext(),
            { _, any, type ->
                when (type) {
                    // A news id of 0 opens the hot news list instead of a detail page. A real item
                    // is marked read first, then a pushGroup of 4 routes to the most-discussed
                    // view and any other value routes to the normal detail page.
                    ClickEvent.CLICK_NEW -> {
                        val news = any as News
                        if (news.newsId == 0L) {
                            HotNewsActivity.start(requireActivity())
                        } else {
                            news.isRead = 1
                            if (news.pushGroup == 4) {
                                NewsDetailNavigator.openMostDiscussed(requireActivity(), news, null)
                            } else {
                                NewsDetailNavigator.openNewsDetail(requireActivity(), news)
                            }
                        }
                    }
                    ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                        if (any is News) {
                            CommentListActivity.start(
                                requireActivity(),
                                any.objType,
                                any.newsId,
                                !any.isNewsDiscuss()
                            )
                        }
                    }
                    // Acts only when hosted by MainActivity; otherwise the click does nothing. It
                    // passes a fixed LoadParamBean built from literal values.
                    ClickEvent.CLICK_NEW_HOT_COMMENT -> {
                        val news = any as News
                        news.isRead = 1
                        if (activity is MainActivity) {
                            val loadParam = LoadParamBean("", 0, 0L)
                            NewsDetailNavigator.openMostDiscussed(requireActivity(), news, loadParam)
                        }
                    }
                    ClickEvent.CLICK_USER_CONTENT_SUBJECT -> {
                        if (any is SubjectResp) {
                            SubjectNewsActivity.start(requireActivity(), any.subjectId, any.subjectName)
                        }
                    }
                    ClickEvent.CLICK_ELECTION_DISCUSS_FACTION -> {
                        if (any is ElectionFaction) {
                            ElectionDiscussFactionActivity.start(requireActivity(), any)
                        }
                    }
                    else -> {
                    }
                }
            },
            { view, any, type ->
                if (type == ClickEvent.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
                    // The fallback image runs only for a news item drawn into a
                    // ShapeableImageView, and it is given the fragment's lifecycle scope to run
                    // in.
                    loadFailImage(any, view, lifecycleScope)
                }
            }
        )

        binding?.run {
            swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), R.color.c5)
            )
            // Must be on before the first results arrive: the results listener shows a list from
            // its top only while refreshing is true.
            swipeRefresh.isRefreshing = true
            // Pull-to-refresh makes the list visible again, then restarts the search with the
            // current keyword.
            swipeRefresh.setOnRefreshListener {
                newsList.isVisible = true
                reloadData()
            }
            newsList.animation = null
            newsList.adapter = adapter
            newsList.addOnScrollListener(scrollListener.value)
            // Dividers are 0.5 dp thick and inset 16 dp on each side.
            newsList.addItemDecoration(
                LineItemDecoration(
                    newsList.context,
                    0.5f.dp.toInt(),
                    ContextCompat.getColor(requireContext(), R.color.c4)
                ).apply {
                    marginStart = 16f.dp.toInt()
                    marginEnd = 16f.dp.toInt()
                }
            )
        }
    }

    override fun initListeners() {
        // Only the first network change seen while flag is set is acted on. The flag is cleared
        // before availability is checked, so if that first change reports no network, a later
        // reconnect does not reload.
        EventBusHolder.get()?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NetworkChangeEvent ->
            if (flag) {
                flag = false
                if (event.isAvailable) {
                    reloadData()
                }
            }
        }

        // A new search starts unless both the held and incoming keywords are empty or null. For
        // example, held "" with incoming null is skipped. Held "cat" with incoming null clears the
        // keyword to "" and still searches.
        viewModel.keywordLiveData.observe(this) {
            if (keyword.isNotEmpty() || !it.isNullOrEmpty()) {
                keyword = it ?: ""
                binding?.swipeRefresh?.isRefreshing = true
                viewModel.newSearch(keyword)
            }
        }
        // Search result updates go to SearchResultsListener, which is built with this fragment.
        viewModel.postResultsLiveData.observe(this, SearchResultsListener(this))

        binding?.apply {
            actionTop.setOnDebouncedClick {
                // Logs the tap with the page name, jumps to the first row and hides the button.
                // Any exception is printed instead of escaping the click handler.
                try {
                    UpEventUtils.logSubBehavior(
                        "Back_Top_Click",
                        "From",
                        pageName
                    )
                    newsList.scrollToPosition(0)
                    actionTop.isVisible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Like/share, dislike and content-deletion updates launch at once in the view's scope. The
        // comment add and delete handlers below use launchWhenStarted, so they wait until the view
        // is at least started.
        EventBusHolder.get()?.observeEvent(
            this,
            LikeShareEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: LikeShareEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                LikeShareUpdater(this@SearchContentFragment, event).update()
            }
        }
        EventBusHolder.get()?.observeEvent(
            this,
            AddCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: AddCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                AddCommentUpdater(this@SearchContentFragment, event).update()
            }
        }

        EventBusHolder.get()?.observeEvent(
            this,
            DelCommentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: DelCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                this@SearchContentFragment.deleteCommentUpdate(event)
            }
        }
        EventBusHolder.get()?.observeEvent(
            this,
            NoInterestedEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: NoInterestedEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                this@SearchContentFragment.noInterestedUpdate(event)
            }
        }
        EventBusHolder.get()?.observeEvent(
            this,
            DelUserContentEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { event: DelUserContentEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                this@SearchContentFragment.delUserContentUpdate(event)
            }
        }
    }

    /**
     * The first search runs on the first resume with the keyword held at that point, which may
     * still be empty. loaded stops later resumes from repeating it.
     */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            viewModel.newSearch(keyword)
            loaded = true
        }
    }

    /**
     * Restarts the search from the beginning with the current keyword; pull-to-refresh and the
     * network observer call it.
     */
    fun reloadData() {
        viewModel.newSearch(keyword)
    }

}
