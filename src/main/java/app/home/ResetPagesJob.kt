/*
 * Scrolls the follow page to the top and schedules refreshes on the for-you, topic and headline
 * pages, skipping any page that is not found.
 */
package app.home

import app.home.HomeFragment

internal class ResetPagesJob(private val fragment: HomeFragment) {
    suspend fun run() {
        val index = HomeFragment.INITIAL_INDEX
        fragment.findFollowFragment()?.requestScrollToTop()
        fragment.findForYouFragment()?.scheduleRefresh()
        fragment.findTopicFragment()?.scheduleRefresh()
        fragment.findHeadlineFragment()?.scheduleRefresh()
    }
}
