package app.home

import app.home.HomeFragment as NewsFragment

internal class ResetFragmentPagesJob(private val fragment: NewsFragment) {
    suspend fun run() {
        val index = NewsFragment.INITIAL_INDEX
        // Follow scrolls to top, and the other pages that exist get a refresh scheduled.
        fragment.findFollowFragment()?.requestScrollToTop()
        fragment.findForYouFragment()?.scheduleRefresh()
        fragment.findTopicFragment()?.scheduleRefresh()
        fragment.findHeadlineFragment()?.scheduleRefresh()
    }
}
