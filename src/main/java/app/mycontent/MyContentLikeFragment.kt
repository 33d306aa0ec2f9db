/*
 * Shows the user's liked content as a paged, pull-to-refresh list and opens news detail when an
 * item is picked. The view model is shared with the host activity. loadList launches
 * userLikeListCoroutine for the current page, and the userLikeList observer then updates page,
 * hasMore and the adapter and toggles the empty view. Item clicks reach the view model through
 * ItemClickHandler, and its newsLiveData and loadingState results drive navigation, a failure
 * toast and the loading dialog.
 */
package app.mycontent

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.comment2.CommonEmptyView
import com.telrenia.android.localnews.kr.databinding.FragmentMyContentLikeBinding
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.UserContentAdapter2
import app.newsdetail.NewsDetailNavigator
import app.decoration.DividerItemDecoration
import app.util3.NewsCoroutines
import app.util3.dpToPx
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyContentLikeFragment : BaseFragment<ViewBinding>() {

    /**
     * Scoped to the activity's ViewModelStore with the activity's default factory, so the instance
     * outlives this fragment and is shared with the activity.
     */
    val viewModel by createViewModelLazy(
        MyContentLikeViewModel::class, ViewModelStoreProvider(this), factoryProducer = ViewModelFactoryProvider(this)
    )

    private var emptyView: CommonEmptyView? = null
    /**
     * Page number for the next request; the list observer sets it from each response, and a
     * refresh resets it to 1.
     */
    private var page = 1;
    /**
     * Becomes false once a response repeats the current page number; LoadMoreCheck reads it.
     */
    var hasMore = true;

    private val likeStateManager by lazy(LikeStateFactory)

    private val adapter by lazy {
        UserContentAdapter2(ItemClickHandler(this))
    }

    override fun createBinding(): ViewBinding {
        return FragmentMyContentLikeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // for recycler.
        (binding as FragmentMyContentLikeBinding?)?.apply {
            refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(refreshLayout.context, R.color.c5)
            )
            refreshLayout.isRefreshing = true

            list.itemAnimator = null
            list.addOnScrollListener(
                refreshHelper
            )
            list.addItemDecoration(
                DividerItemDecoration(
                    requireContext(), 6f.dpToPx().toInt(), 0
                )
            )
            list.adapter = adapter
        }
    }

    override fun initListeners() {
        (binding as FragmentMyContentLikeBinding?)?.apply {
            refreshLayout?.setOnRefreshListener { loadList(true); }
        }

        viewModel.newsLiveData.observe(this, Observer {
            if (null == it) {
                // 提示并中断.
                showToastRes(R.string.App_Content_loadingfailed)
                return@Observer
            }

            // 前往查看.
            NewsDetailNavigator.openNoticeList(requireActivity(), it)
        })



        viewModel.loadingState.observe(this, Observer { isLoading ->
            if (isLoading) {
                // Checking isShowing first means repeated true or false values neither stack
                // dialogs nor dismiss one that is already gone.
                if (!likeStateManager.isShowing()) {
                    likeStateManager.showFragment(parentFragmentManager)
                }
            } else {
                if (likeStateManager.isShowing()) {
                    likeStateManager.dismiss()
                }
            }
        })

        viewModel.userLikeList.observe(this, Observer { it ->
            (binding as FragmentMyContentLikeBinding?)?.apply {
                refreshLayout?.isRefreshing = false
            }

            // Clears the flag that loadList set, as soon as any result arrives.
            refreshHelper.canLoadMore = false

            // it的Int为下一页的page_no
            if (it.first > 0) {
                // For example, at page 2 a next page of 3 keeps hasMore true and moves page to 3,
                // while a next page of 2 sets hasMore false.
                hasMore = page != it.first
                page = it.first
                // A next page of 1 replaces the items; any later page appends them.
                if (it.first == 1) {
                    adapter.userContents.apply {
                        clear()
                        addAll(it.second)
                    }.also { adapter.notifyDataSetChanged() }
                } else {
                    adapter.userContents.apply {
                        addAll(it.second)
                    }.also { adapter.notifyDataSetChanged() }
                }
            }

            (binding as FragmentMyContentLikeBinding?)?.run {
                // 空界面的界面展示.
                if (adapter.itemCount == 0) {
                    // The empty view is created and attached only once; after that only its
                    // visibility changes.
                    if (emptyView == null) {
                        emptyView = CommonEmptyView(requireContext()).also {
                            it.setTipTxt(R.string.App_NoData)
                            it.attachTo(this.container)
                        }
                    }
                    // 添加后, 显示,
                    emptyView?.visibility = View.VISIBLE

                    // 隐藏列表.
                    list.visibility = View.GONE
                } else {
                    // 隐藏empty
                    emptyView?.visibility = View.GONE

                    // 显示列表.
                    list.visibility = View.VISIBLE
                }
            }
        })

        loadList(true)
    }

    /**
     * With isRefresh true, shows the spinner, resets the scroll listener and restarts at page 1;
     * otherwise it requests the page stored from the last result.
     */
    fun loadList(isRefresh: Boolean) {
        if (isRefresh) {
            (binding as FragmentMyContentLikeBinding?)?.apply { refreshLayout?.isRefreshing = true; }
            refreshHelper.reset()
            page = 1
        }
        refreshHelper.canLoadMore = true

        // The page is read into p now, so the coroutine requests that page even if the observer
        // changes page before it runs.
        viewModel.viewModelScope.launch(
            Dispatchers.IO + NewsCoroutines.exceptionHandler,
            block = page.let { p -> { viewModel.userLikeListCoroutine(p) } }
        )
    }

    /**
     * Created lazily on first use and reset at once; LoadMoreCheck decides whether a scroll loads
     * more.
     */
    private val refreshHelper by lazy {
        LoadMoreScrollListener("MyContentLikeFragment", LoadMoreCheck(this), null).also {
            it.reset()
        }
    }

}
