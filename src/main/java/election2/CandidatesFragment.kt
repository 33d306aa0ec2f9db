/*
 * Shows the election candidates list page through ElectionViewModel and renders each emission of
 * candidateNewsLiveData. First load and reload both call loadCandidateAndNews. Restoring the
 * network cancels the running job and clears paging state before loading again.
 */
package election2

import androidx.fragment.app.viewModels
import app.ui.base.BaseNewsListFragment
import app.util3.UpEventUtils
import com.telrenia.android.localnews.ui.election.ElectionViewModel
import app.network.NetworkUtils
import app.post.viewmodel.ScrollToFirstRunnable as ListCommitCallback

class CandidatesFragment : BaseNewsListFragment("candidates") {

    private val viewModel by viewModels<ElectionViewModel>()

    override fun setupEventHandlers() {
        viewModel.candidateNewsLiveData.observe(this) {
            // Read before being reset, so the commit callback knows whether this emission came
            // from a pull-to-refresh.
            val refreshing = binding?.swipeRefresh?.isRefreshing ?: false
            binding?.swipeRefresh?.isRefreshing = false

            // A null or empty list shows loading while offline and an error while online.
            if (it.isNullOrEmpty()) if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                showLoading()
            } else {
                showError()
            } else {
                showContent()
                // The callback receives the refresh flag and this fragment once the list is
                // committed.
                adapter?.submitList(it, ListCommitCallback(refreshing, this))
            }

        }
    }

    override fun loadData() {
        viewModel.loadCandidateAndNews()
    }

    override fun reloadData() {
        viewModel.loadCandidateAndNews()
    }

    override fun onPageShown() {
        UpEventUtils.logEvent2("Election_Candidates_Show")
    }

    override fun onNetworkRestored() {
        // Cancelling first stops the old job from running alongside the fresh load.
        viewModel.candidateJob?.cancel()
        viewModel.hasMoreCandidates = true
        viewModel.candidateToken = ""
        viewModel.loadCandidateAndNews()

    }

    override fun getPageType(): String {
        // This is an empty string right after a network restore.
        return viewModel.candidateToken
    }

    companion object {
        /**
         * Exposes the value to Java as a static field.
         */
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
