/*
 * Lists election posts for one faction. `initData` reads the faction number from the host
 * activity's intent and maps it to a code string and a post type. It does this before calling the
 * base `initData`. `loadData`, `reloadData` and `onNetworkRestored` all request posts with these
 * two values. The observer switches between the loading, error and content states based on what
 * arrives.
 */
package com.telrenia.android.localnews.ui.election

import androidx.fragment.app.viewModels
import app.ui.base.BaseNewsListFragment
import com.telrenia.android.localnews.model.election.ElectionNewType
import app.post.viewmodel.ScrollToFirstRunnable as DefaultPositionCallback
import election2.ElectionPostViewModel
import app.network.NetworkUtils

class ElectionDiscussFactionFragment: BaseNewsListFragment("discuss") {

    /**
     * Both fields keep their defaults (0 and "") until `initData` assigns them.
     */
    private var newType = 0
    private var factionCode = ""

    private val viewModel by viewModels<ElectionPostViewModel>()

    companion object {
        const val defaultPosition = 0
    }


    override fun onNetworkRestored() {
        with(viewModel) {
            // The job in flight is cancelled and paging is reset, so a restored network reloads
            // from the first page.
            loadJob?.cancel(null)
            hasMore = true
            token = ""
            loadElectionPost(factionCode, newType)
        }
    }


    /**
     * The view model's current paging token is returned as the page type.
     */
    override fun getPageType(): String {
        return viewModel.token
    }

    override fun setupEventHandlers() {
        with(viewModel) {
            newsLiveData.observe(this@ElectionDiscussFactionFragment) { data ->
                //通过get方式获取SwipeRefreshLayout是否正在刷新
                val pullToRefresh = binding?.swipeRefresh?.isRefreshing == true
                binding?.swipeRefresh?.isRefreshing = false
                // A null or empty result shows loading when offline, which waits for
                // `onNetworkRestored`. When online, it shows the error state.
                if (data.isNullOrEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                        showLoading()
                    } else {
                        showError()
                    }
                } else {
                    showContent()
                    adapter?.submitList(data, DefaultPositionCallback(pullToRefresh,this@ElectionDiscussFactionFragment))
                }
            }
        }
    }

    override fun initData() {
        // A null activity gives a null faction, which falls through to the else branch just like
        // the default 3.
        val faction = activity?.intent?.getIntExtra(ElectionDiscussFactionActivity.KEY_FACTION, 3)
        when (faction) {
            1 -> {
                factionCode = "RP"
                newType = ElectionNewType.POST_DISCUSS_REPUBLIC.value
            }
            2 -> {
                factionCode = "DP"
                newType = ElectionNewType.POST_DISCUSS_DEMOCRAT.value
            }
            else -> {
                factionCode = "NP"
                newType = ElectionNewType.POST_DISCUSS_THIRD_PARTY.value
            }
        }
        // The base call comes last, so the faction code and post type are already set before
        // anything it runs.
        super.initData()
    }

    override fun loadData() {
        viewModel.loadElectionPost(factionCode, newType)
    }

    override fun reloadData() {
        viewModel.loadElectionPost(factionCode, newType)
    }
}
