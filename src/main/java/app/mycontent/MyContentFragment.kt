/*
 * Shows the user's own content as a paged, pull-to-refresh list. loadData starts
 * viewModel.fetchPage on IO. The result comes back through pagedContentList, which replaces or
 * extends the adapter items and updates currentPage and hasMore. Clicks on content items open full
 * details through the view model, and the outcome returns through newsDetail and loadingStatus,
 * which open the detail screen or show a blocking dialog. initData must run before initListeners,
 * because initListeners starts the first load into the list that initData attached.
 */
package app.mycontent

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.kr.databinding.FragmentMyContentBinding
import app.base.BaseFragment
import app.comment2.CommonEmptyView
import app.decoration.DividerItemDecoration
import app.dialog.LoadingDialogFragment
import election2.PoliticalParty as DiscussFaction
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.NewsAdapter
import app.newsdetail.NewsDetailNavigator
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.showToastRes
import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.ui.election.ElectionDiscussFactionActivity
import com.telrenia.android.localnews.ui.post.SubjectNewsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyContentFragment : BaseFragment<FragmentMyContentBinding>() {
    private var noDataView: CommonEmptyView? = null
    private val viewModel by viewModels<MyContentPostViewModel>()

    /**
     * The page passed to the next fetch; it is reset to 1 on refresh and overwritten by the page
     * number each result carries.
     */
    private var currentPage: Int = 1
    private var hasMore: Boolean = true
    private val pagingHelper by lazy { LoadingDialogFragment() }
    val adapter by lazy {
        // Items are handled by click-type ordinal: 1 loads full details for News, while 53 and 55
        // start activities for subjects and factions.
        NewsAdapter(requireContext(), { _, any, newsClickEnum ->
            // dispatch on the click type's ordinal
            when (newsClickEnum.ordinal) {
                1 -> if (any is News) {
                    val objType = any.objType
                    if (objType == ObjTypeEnum.Post.type) {
                        // A missing content object yields id 0, which is still passed on to the
                        // load.
                        val newsId = any.realPostContent?.newsId ?: 0L
                        UpEventUtils.logEvent("Me_MyContent_Post_Click", "from", "Ugc")
                        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                            viewModel.getFullContentNews(newsId)
                        }
                    } else if (objType == ObjTypeEnum.Discuss.type) {
                        val newsId = any.realElectionContent?.newsId ?: 0L
                        UpEventUtils.logEvent("Me_MyContent_Post_Click", "from", "Election")
                        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                            ElectionContentLoader(viewModel, newsId).load()
                        }
                    }
                }
                53 -> if (any is SubjectResp) {
                    SubjectNewsActivity.start(requireActivity(), any.subjectId, any.subjectName)
                }
                55 -> if (any is DiscussFaction) {
                    ElectionDiscussFactionActivity.start(requireActivity(), any)
                }
            }
        }, { _, _, _ -> })
    }
    private val loadingHelper by lazy {
        // Scrolling requests another page only when no refresh is running and the last result left
        // hasMore true.
        LoadMoreScrollListener("MyContentCommentFragment", {
            val refresh = binding?.refresh
            if (refresh != null && !refresh.isRefreshing && hasMore) {
                loadData(false)
            }
        }, null).also { it.reset() }
    }

    override fun createBinding(): FragmentMyContentBinding {
        return FragmentMyContentBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val binding = this@MyContentFragment.binding ?: return
        binding.refresh.setColorSchemeColors(ContextCompat.getColor(binding.refresh.context, R.color.c5))
        // The spinner starts on, because initListeners begins a refresh load right away.
        binding.refresh.isRefreshing = true
        binding.list.itemAnimator = null
        binding.list.addOnScrollListener(loadingHelper)
        binding.list.addItemDecoration(
            DividerItemDecoration(
                requireContext(), dpToPx(6F).toInt(), 0
            )
        )
        binding.list.adapter = adapter
    }

    override fun initListeners() {
        // If the provider yields null, no deletion events are observed.
        val eventBus = EventBusHolder.provider.get() as EventBusCore?
        eventBus?.observeEvent(this@MyContentFragment, DelUserContentEvent::class.java.name, Dispatchers.Main.immediate, false) { delUserContentEvent: DelUserContentEvent ->
            lifecycleScope.launch {
                delUserContentCoroutine(delUserContentEvent)
            }
        }
        binding?.refresh?.setOnRefreshListener { loadData(true) }
        // A null value means a load failed. An item whose newsId is 0 opens nothing, which keeps
        // the placeholder set in onSaveInstanceState from opening a screen.
        viewModel.newsDetail.observe(this@MyContentFragment) {
            if (it == null) {
                R.string.App_Content_loadingfailed.showToastRes()
            } else if (it.newsId != 0L) {
                NewsDetailNavigator.openNewsDetail(requireActivity(), it)
            }
        }
        viewModel.loadingStatus.observe(this@MyContentFragment) {
            if (it) {
                // The isShowing checks keep the dialog from being shown twice, or dismissed when
                // it is not showing.
                if (!pagingHelper.isShowing()) {
                    pagingHelper.showFragment(parentFragmentManager)
                }
            } else {
                if (pagingHelper.isShowing()) {
                    pagingHelper.dismiss()
                }
            }
        }
        viewModel.pagedContentList.observe(this@MyContentFragment) {
            // Any result ends both the refresh and the load-more state, even when its page number
            // is not positive.
            binding?.refresh?.isRefreshing = false
            loadingHelper.loadingMore = false
            val curPage = it.first
            if (curPage.toInt() > 0) {
                // hasMore stays true only while the result's page number differs from currentPage.
                // For example, if currentPage is 1 and the result's page is 2, loading continues.
                // If currentPage is 2 and the result's page is 2 again, hasMore becomes false and
                // scrolling stops fetching.
                hasMore = currentPage != curPage.toInt()

                currentPage = it.first.toInt()
                // Page 1 replaces the list, so a refresh drops stale items. Any other page is
                // appended.
                if (curPage.toInt() == 1)
                    adapter.run {
                        items.clear()
                        items.addAll(it.second)
                        notifyDataSetChanged()
                    }
                else
                    adapter.run {
                        items.addAll(it.second)
                        notifyDataSetChanged()
                    }
            }
            // This runs after every result, including ones that left the items unchanged.
            updateEmptyState()

        }
        loadData(true)
    }

    /**
     * With onRefresh true, paging state is reset and page 1 is fetched. With false, the current
     * currentPage is fetched.
     */
    fun loadData(onRefresh: Boolean) {
        if (onRefresh) {
            binding?.refresh?.isRefreshing = true
            loadingHelper.reset()
            currentPage = 1
        }
        // This stays set until a pagedContentList result clears it.
        loadingHelper.loadingMore = true
        // The page is captured before launching, so the coroutine uses the value from call time
        // even if currentPage changes later.
        val page = currentPage
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            viewModel.fetchPage(page)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Replacing the stored detail with an empty News keeps a re-attached observer from
        // receiving the last detail or failure again.
        viewModel.newsDetail.value = News()
    }

    /**
     * The empty view is created once, on the first empty state, and afterwards only its visibility
     * is switched against the list's.
     */
    fun updateEmptyState() {
        val binding = this@MyContentFragment.binding ?: return
        if (adapter.itemCount == 0) {
            if (noDataView == null) {
                noDataView = CommonEmptyView(requireContext()).apply {
                    setTipTxt(R.string.App_NoData)
                    attachTo(binding.container)
                }
            }
            noDataView?.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
        } else {
            noDataView?.visibility = View.GONE
            binding.list.visibility = View.VISIBLE
        }

    }
}
