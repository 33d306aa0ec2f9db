/*
 * Shows an election news list in one of two modes, chosen in initData from the host activity's
 * intent: the calendar list, or the detail of the schedule held statically by
 * ElectionScheduleDetailActivity. Every load path asks ElectionViewModel for schedule news. It
 * passes the schedule's id in detail mode and null otherwise. setupEventHandlers turns each
 * scheduleNewsLiveData emission into either a state view or an adapter update.
 */
package com.telrenia.android.localnews.ui.election

import androidx.fragment.app.viewModels
import app.ui.base.BaseNewsListFragment
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.databinding.NewsListBinding
import app.post.viewmodel.ScrollToFirstRunnable as AdRequestUtil
import app.network.NetworkUtils

/**
 * fromTag defaults to TAG, so a caller that passes nothing gets the calendar tag.
 */
class ElectionScheduleFragment(fromTag: String = TAG) : BaseNewsListFragment(fromTag) {
    companion object {
        private const val UNSET_ID = 0
        const val TAG = "calender_NewsList"
    }

    /**
     * True only when the intent carries intent_schedule_detail as true; a missing activity, intent
     * or extra leaves it false.
     */
    private var scheduleDetail = false

    private val viewModel: ElectionViewModel by viewModels()

    override fun initData() {
        // Opened from the schedule detail screen instead of the calendar list
        scheduleDetail = activity?.intent?.getBooleanExtra(
            "intent_schedule_detail", false
        ) ?: false
        if (scheduleDetail) {
            // Set before super.initData() runs, so any use of channelId during base initialisation
            // sees the detail channel.
            channelId = "election_schedule_detail"
        }
        super.initData()
    }

    override fun loadData() {
        if (scheduleDetail) {
            // When no schedule is held, detail mode requests nothing at all.
            ElectionScheduleDetailActivity.schedule?.apply {
                viewModel.loadScheduleAndNews(id)
            }
        } else {
            viewModel.loadScheduleAndNews(null)
        }
    }

    override fun reloadData() {
        if (scheduleDetail) {
            ElectionScheduleDetailActivity.schedule?.apply {
                viewModel.loadScheduleAndNews(id)
            }
        } else {
            viewModel.loadScheduleAndNews(null)
        }
    }

    override fun onNetworkRestored() {
        // Cancelling the running job and resetting hasMoreSchedule and scheduleToken first means
        // the reload does not resume from the old token or an earlier end-of-list state.
        viewModel.scheduleJob?.cancel()
        viewModel.hasMoreSchedule = true
        viewModel.scheduleToken = ""
        if (scheduleDetail) {
            ElectionScheduleDetailActivity.schedule?.apply {
                viewModel.loadScheduleAndNews(id)
            }
        } else {
            viewModel.loadScheduleAndNews(null)
        }
    }

    override fun getPageType(): String {
        // Returns the view model's current schedule token, which changes as paging moves on,
        // instead of a fixed string.
        return viewModel.scheduleToken
    }

    override fun setupEventHandlers() {
        viewModel.scheduleNewsLiveData.observe(this) { result ->
            val viewBinding = binding as NewsListBinding?
            val haveMore = viewBinding?.swipeRefresh?.isRefreshing ?: false
            viewBinding?.swipeRefresh?.isRefreshing = false
            // Example: an empty list while connected shows the error view, while offline it shows
            // the loading view.
            if (result.isNullOrEmpty()) {
                // Nothing to show: the state view depends on network availability
                if (NetworkUtils.isNetworkConnected(requireContext())) {
                    showError()
                } else {
                    showLoading()
                }
            } else {
                showContent()
                // The refresh flag captured above and this fragment are passed through the
                // AdRequestUtil alias, together with the list, to submitList.
                val pair1 = AdRequestUtil(haveMore, this)
                adapter?.submitList(result, pair1)
            }
        }
    }

    override fun onPageShown() {
        UpEventUtils.logEvent2("Election_Calendar_Show")
    }
}
