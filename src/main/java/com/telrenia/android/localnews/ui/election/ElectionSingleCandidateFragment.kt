/*
 * Shows the news list for one election candidate whose id comes from the host activity's intent.
 * initData reads the id and sets the candidate channel. Every load path then asks
 * ElectionViewModel for that candidate's news, and setupEventHandlers renders each
 * singleCandidateNewsLiveData emission as a state view or an adapter update. An unset id stops all
 * loading.
 */
package com.telrenia.android.localnews.ui.election

import androidx.fragment.app.viewModels
import app.ui.base.BaseNewsListFragment
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.databinding.NewsListBinding
import app.post.viewmodel.ScrollToFirstRunnable as MeFragment
import app.network.NetworkUtils

class ElectionSingleCandidateFragment : BaseNewsListFragment(TAG) {
    companion object {
        const val TAG = "candidates_NewsList"
        private const val UNSET_ID = 0
    }

    private val viewModel: ElectionViewModel by viewModels()

    /**
     * Stays at UNSET_ID (0) when there is no activity or the intent lacks
     * intent_election_candidate_id, and that value disables every load below.
     */
    private var candidateId = UNSET_ID

    override fun initData() {
        activity?.let {
            candidateId = it.intent.getIntExtra("intent_election_candidate_id", UNSET_ID)
        }
        // Assigned before super.initData() so base initialisation sees the candidate channel.
        channelId = "election_candidate_detail"
        super.initData()
    }

    override fun loadData() {
        // With the unset id no request is made.
        if (candidateId == UNSET_ID) return

        viewModel.loadSingleCandidateNews(candidateId)
    }

    override fun reloadData() {
        if (candidateId == UNSET_ID) return

        viewModel.loadSingleCandidateNews(candidateId)
    }

    override fun onPageShown() {
        // Logs only when getCandidateById returns a candidate, and that candidate's name becomes
        // the from value.
        ElectionViewModel.getCandidateById(candidateId)?.let {
            UpEventUtils.logSubBehavior(
                "Election_CandidatesDetails_Show",
                "from",
                it.name
            )
        }
    }

    override fun onNetworkRestored() {
        if (candidateId == UNSET_ID) return

        // Cancel and reset paging before reloading, so the fresh request does not resume from the
        // old token or a finished state.
        viewModel.singleCandidateJob?.cancel()
        viewModel.hasMoreSingleCandidate = true
        viewModel.singleCandidateToken = ""
        viewModel.loadSingleCandidateNews(candidateId)
    }

    override fun getPageType(): String {
        return viewModel.singleCandidateToken
    }

    override fun setupEventHandlers() {
        viewModel.singleCandidateNewsLiveData.observe(this) { result ->
            val viewBinding = binding as NewsListBinding?
            val haveMore = viewBinding?.swipeRefresh?.isRefreshing ?: false
            viewBinding?.swipeRefresh?.isRefreshing = false
            // A null or empty result shows the error view when connected and the loading view when
            // offline.
            if (result.isNullOrEmpty()) {
                // Nothing to show: the state view depends on network availability
                if (NetworkUtils.isNetworkConnected(requireContext())) {
                    showError()
                } else {
                    showLoading()
                }
            } else {
                showContent()
                // The refresh flag and this fragment go through the MeFragment alias, with the
                // list, into submitList.
                val pair = MeFragment(haveMore, this)
                adapter?.submitList(result, pair)
            }
        }
    }
}
