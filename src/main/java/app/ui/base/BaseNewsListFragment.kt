/*
 * Serves as the shared base for news-list screens. It builds the list adapter, routes item clicks
 * to hot-news, detail, comment, subject and faction screens, and switches the page between
 * loading, error and content views. initData wires the adapter, swipe refresh, scroll listener and
 * divider rule. initListeners subscribes to event-bus events whose handler classes patch rows in
 * the adapter's current list. Subclasses supply the page type and the load, reload and
 * network-restore actions; swipe refresh, the loading view's retry button and the scroll listener
 * all end in reloadData.
 */
package app.ui.base

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.NewsAdapter2
import app.newsdetail.NewsDetailNavigator
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.util3.UpEventUtils
import app.util3.loadFailImage
import app.util3.setOnDebouncedClick
import app.util3.dpToPx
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
import election2.PoliticalParty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.eventbus.EventBusHolder
import app.decoration.DividerItemDecoration
import com.telrenia.android.localnews.kr.databinding.NewsListBinding

abstract class BaseNewsListFragment(protected val from: String = "NewsList") : BaseFragment<NewsListBinding>() {
    companion object { const val INITIAL_PAGE_INDEX = 0 }
    var adapter: NewsAdapter2? = null
    var loadingView: NoNetworkView? = null
    private var errorView: CommonEmptyView? = null
    protected var loaded = false
    protected var channelId: String? = null

    /**
     * Held as one lambda so the scroll listener and the retry button share a callback; because
     * reloadData is abstract, the subclass implementation runs.
     */
    private val reloadAction: () -> Unit = { reloadData() }
    /**
     * Lazy, so it is built on first use in initData, when the binding exists; binding?.actionTop
     * is read at that moment, and null is passed if there is no binding.
     */
    private val scrollListener: LoadMoreScrollListener by lazy {
        LoadMoreScrollListener(from, reloadAction, binding?.actionTop).also { it.reset() }
    }

    final override fun createBinding(): NewsListBinding = NewsListBinding.inflate(layoutInflater)

    override fun initData() {
        // The first lambda handles click types and the second handles image-load requests; any
        // click type not matched below is ignored.
        adapter = NewsAdapter2(requireContext(), { _, any, type ->
            when (type) {
                ClickEvent.CLICK_NEW -> {
                    val news = any as News
                    // A newsId of 0 opens the hot-news screen instead of a detail page.
                    when (news.newsId) {
                        0L -> HotNewsActivity.start(requireActivity())
                        else -> {
                            // The row is marked read before navigating, and the params always
                            // carry this page's type, INITIAL_PAGE_INDEX and 0.
                            news.isRead = 1
                            val param = LoadParamBean(getPageType(), INITIAL_PAGE_INDEX, 0)
                            // A pushGroup of 4 opens the most-discussed view; any other value
                            // opens the normal detail page, tagged with channelId as its source.
                            if (news.pushGroup == 4) {
                                NewsDetailNavigator.openMostDiscussed(requireActivity(), news, param)
                            } else {
                                NewsDetailNavigator.openNewsDetail(
                                    requireActivity(), news, loadParamBean = param,
                                    from = channelId
                                )
                            }
                        }
                    }
                }
                ClickEvent.CLICK_NEW_LIST_COMMENT -> {
                    // Non-News payloads are skipped. The last argument is the negation of
                    // isNewsDiscuss().
                    if (any is News) {
                        CommentListActivity.start(
                            requireActivity(), any.objType, any.newsId, !any.isNewsDiscuss()
                        )
                    }
                }
                ClickEvent.CLICK_NEW_HOT_COMMENT -> {
                    val news = any as News
                    news.isRead = 1
                    // Outside MainActivity the row is still marked read, but nothing is opened.
                    if (activity is MainActivity) {
                        val param = LoadParamBean(getPageType(), INITIAL_PAGE_INDEX, 0)
                        NewsDetailNavigator.openMostDiscussed(requireActivity(), news, param)
                    }
                }
                ClickEvent.CLICK_USER_CONTENT_SUBJECT -> {
                    if (any is SubjectResp) {
                        SubjectNewsActivity.start(requireActivity(), any.subjectId, any.subjectName)
                    }
                }
                ClickEvent.CLICK_ELECTION_DISCUSS_FACTION -> {
                    if (any is PoliticalParty) {
                        ElectionDiscussFactionActivity.start(requireActivity(), any)
                    }
                }
                else -> {}
            }
        }, { view, any, type ->
            if (type == ClickEvent.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
                loadFailImage(any, view, lifecycleScope)
            }
        })
        binding?.run {
            // The back-to-top button starts hidden and fully transparent.
            actionTop.visibility = View.GONE
            actionTop.alpha = 0f
            swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
            // The spinner shows from the start, before the first load has begun.
            swipeRefresh.isRefreshing = true
            swipeRefresh.setOnRefreshListener { reloadData() }

            newsList.animation = null
            newsList.adapter = adapter
            newsList.addOnScrollListener(scrollListener)
            val divHeight = 6.dpToPx().toInt()
            val divColor = ContextCompat.getColor(requireContext(), R.color.c1_1)
            newsList.addItemDecoration(DividerItemDecoration(requireContext(), divHeight, divColor).apply {
                // Each position asks its model whether to draw a divider; if the adapter or its
                // list is null, the divider is drawn.
                predicate = DividerItemDecoration.DividerPredicate {
                    adapter?.currentList?.get(it)?.checkDrawDivider() ?: true
                }
            })
        }
    }

    final override fun initListeners() {
        setupEventHandlers()
        // Acts only while flag is true and clears it first, so one event consumes it; an event
        // with isAvailable false clears flag without calling onNetworkRestored.
        EventBusHolder.get()?.subscribe(this, NetworkChangeEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: NetworkChangeEvent ->
            if (flag) {
                flag = false
                if (ev.isAvailable) {
                    onNetworkRestored()
                }
            }
        }

        binding?.run {
            // Debounced. It logs the tap, jumps to the top without animation and hides the button;
            // any exception is printed and swallowed.
            setOnDebouncedClick(actionTop) {
                try {
                    UpEventUtils.logSubBehavior("Back_Top_Click", "From", from)
                    newsList.scrollToPosition(0)
                    actionTop.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Each subscription hands the event to a handler class on the view lifecycle's scope. The
        // comment add and delete handlers use launchWhenStarted, so they wait until the view is at
        // least started; the other handlers start at once.
        EventBusHolder.get()?.subscribe(this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: LikeShareEvent ->
            viewLifecycleOwner.lifecycleScope.launch { app.ui.base.LikeShareUpdateJob(this@BaseNewsListFragment, ev).update() }
        }
        EventBusHolder.get()?.subscribe(this, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: AddCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { app.ui.base.AddCommentEventHandler(this@BaseNewsListFragment, ev) }
        }
        EventBusHolder.get()?.subscribe(this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: DelCommentEvent ->
            viewLifecycleOwner.lifecycleScope.launchWhenStarted { app.ui.base.DelCommentEventHandler(this@BaseNewsListFragment, ev) }
        }
        EventBusHolder.get()?.subscribe(this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: NoInterestedEvent ->
            viewLifecycleOwner.lifecycleScope.launch { app.ui.base.NoInterestedEventHandler(this@BaseNewsListFragment, ev) }
        }
        EventBusHolder.get()?.subscribe(this, DelUserContentEvent::class.java.name, Dispatchers.Main.immediate, false) { ev: DelUserContentEvent ->
            viewLifecycleOwner.lifecycleScope.launch { app.ui.base.DelUserContentEventHandler(this@BaseNewsListFragment, ev) }
        }
    }

    protected open fun onPageShown() {}

    /**
     * Reuses the error view if one exists, or else creates one and attaches it to the container.
     * The list is hidden either way.
     */
    protected open fun showError() {
        loadingView?.visibility = View.GONE
        if (errorView != null) {
            errorView!!.visibility = View.VISIBLE
        } else {
            errorView = CommonEmptyView(requireActivity()).also { it.attachTo(binding?.container) }
        }
        binding?.newsList?.visibility = View.GONE
    }

    /**
     * The loading view is created once; the list is hidden only at that creation. The retry
     * listener is set again on every call.
     */
    protected fun showLoading() {
        if (loadingView == null) {
            loadingView = NoNetworkView(requireContext()).also { it.attachTo(binding?.container) }
            binding?.newsList?.visibility = View.GONE
        }
        loadingView?.setRetryListener { reloadAction.invoke() }
        errorView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    protected open fun showContent() {
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        binding?.newsList?.visibility = View.VISIBLE
    }

    /**
     * loaded is set only after loadData returns, so if loadData throws, the next resume tries
     * again. onPageShown runs on every resume.
     */
    final override fun onResume() {
        super.onResume()
        if (!loaded) {
            loadData()
            loaded = true
        }
        onPageShown()
    }

    /**
     * Supplies the first field of the LoadParamBean passed to detail screens.
     */
    protected abstract fun getPageType(): String
    protected abstract fun loadData()
    protected abstract fun reloadData()
    abstract fun onNetworkRestored()
    protected abstract fun setupEventHandlers()
}
