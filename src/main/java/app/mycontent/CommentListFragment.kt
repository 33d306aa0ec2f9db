/*
 * Shows the user's comments as a paged list with pull-to-refresh and load-more on scroll, backed
 * by the activity-scoped MyContentCommentViewModel. loadData asks the view model for a page.
 * Results come back through userCommentList as a page number and items: page 1 replaces the list
 * and later pages are appended. The returned page number also decides whether scrolling may load
 * more, and an empty view replaces the list when there are no items.
 */
package app.mycontent

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.base.BaseFragment
import app.comment2.CommonEmptyView
import com.telrenia.android.localnews.kr.databinding.FragmentCommentListBinding
import app.decoration.DividerItemDecoration as SpaceItemDecoration
import app.dialog.LoadingDialogFragment
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.UserContentAdapter
import app.newsdetail.NewsDetailNavigator
import app.util3.dpToPx
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.comment.RepliesListActivity

class CommentListFragment: BaseFragment<FragmentCommentListBinding>() {

    private val viewModel by activityViewModels<MyContentCommentViewModel>()

    override fun createBinding(): FragmentCommentListBinding {
        return FragmentCommentListBinding.inflate(layoutInflater)
    }

    private var emptyView: CommonEmptyView? = null

    /**
     * page is what the next loadData call requests; pageChanged turns false when an emission
     * repeats the current page, which stops further load-more.
     */
    private var page = 1
    private var pageChanged = true

    private val loadingHelper by lazy {
        LoadingDialogFragment()
    }

    private val adapter by lazy {
        // CONTENT clicks open the replies screen for that comment; NEWS clicks ask the view model
        // for the article, whose result arrives through newsContent.
        UserContentAdapter { _, item, operation ->
            when (operation) {
                UserContentAdapter.ContentType.CONTENT -> {
                    RepliesListActivity.start(requireActivity(), item.objType, item.newsId, item.commentId)
                }
                UserContentAdapter.ContentType.NEWS -> {
                    viewModel.loadNewsDetail(item.objType, item.newsId)
                }
                else -> {}
            }
        }
    }

    override fun initData() {
        binding?.run {
            refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(refreshLayout.context, R.color.c5))
            // The spinner starts on to match the first loadData(true) requested from
            // initListeners.
            refreshLayout.isRefreshing = true
            list.itemAnimator = null
            list.addOnScrollListener(loadMoreHelper)
            list.addItemDecoration(SpaceItemDecoration(requireContext(),
                dpToPx(6f).toInt(), DEFAULT_FLAG))
            list.adapter = adapter
        }
    }

    override fun initListeners() {
        binding?.refreshLayout?.setOnRefreshListener {
            loadData(true)
        }
        viewModel.newsContent.observe(this) {
            // A null value means the article could not be loaded, so only a toast is shown.
            if (null == it) {
                showToastRes(R.string.App_Content_loadingfailed)
            } else {
                val activity = requireActivity()
                NewsDetailNavigator.openNoticeList(activity, it)
            }
        }
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                // isShowing is checked so repeated values neither stack a second dialog nor
                // dismiss one that is not shown.
                if (!loadingHelper.isShowing()) {
                    loadingHelper.showFragment(parentFragmentManager)
                }
            } else {
                if (loadingHelper.isShowing()) {
                    loadingHelper.dismiss()
                }
            }
        }
        viewModel.userCommentList.observe(this) {
            val (newPage, contents) = it
            binding?.refreshLayout?.isRefreshing = false
            loadMoreHelper.loadingMore = false
            // A newPage of zero or less leaves the list untouched, though the flags above are
            // still cleared and the empty view updated. Example: with page 3, an emission of (3,
            // items) sets pageChanged false, so reaching the end no longer loads.
            if (newPage > 0) {
                pageChanged = page != newPage
                page = newPage

                // Page 1 replaces the list, so a pull-to-refresh drops earlier pages; later pages
                // append.
                if (newPage == 1) {
                    adapter.userContents.clear()
                    adapter.userContents.addAll(contents)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.userContents.addAll(contents)
                    adapter.notifyDataSetChanged()
                }
            }

            binding?.run {
                if (adapter.itemCount == 0) {
                    // The empty view is created and attached to the root only once, then shown or
                    // hidden against the list.
                    if (emptyView == null) {
                        emptyView = CommonEmptyView(requireContext())
                        emptyView?.setTipTxt(R.string.App_NoData)
                        emptyView?.attachTo(root)
                    }
                    emptyView?.isVisible = true
                    list.isVisible = false
                } else {
                    emptyView?.isVisible = false
                    list.isVisible = true
                }
            }
        }
        loadData(true)
    }

    private val loadMoreHelper by lazy {
        LoadMoreScrollListener("MyContentCommentFragment", {
            // Load-more is ignored while a refresh is running and after a page number repeats.
            if (binding?.refreshLayout?.isRefreshing == false && pageChanged) {
                loadData(false)
            }
        }, null).apply { reset() }
    }

    /**
     * A refresh resets the scroll listener and restarts at page 1; a load-more requests the
     * current page, and the reply in userCommentList sets the next one. loadingMore stays true
     * until that reply arrives.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            binding?.refreshLayout?.isRefreshing = true
            loadMoreHelper.reset()
            page = 1
        }
        loadMoreHelper.loadingMore = true
        viewModel.loadUserComments(page)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
