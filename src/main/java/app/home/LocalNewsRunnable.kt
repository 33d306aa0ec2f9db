package app.home

import app.foryou.NewsListFragment
import com.telrenia.android.localnews.model.News

/**
 * Shows news the user has just posted at the top of the local tab's home feed (pager page 0).
 * TaskRunnable posts it with kind 0 for the local tab and runs it, or leaves it as the fragment's
 * pendingAction, with kind 1 for a followed city.
 */
class LocalNewsRunnable(
    private val fragment: LocalHomeFragment,
    private val news: News,
    private val kind: Int
) : Runnable {
    override fun run() {
        fragment.binding?.pager?.currentItem = 0
        NewsListFragment.pinnedNews = news
        fragment.getHomeFragment()?.let {
            it.norPostShown = false
            it.insertNorPostItem()
        }
    }
}
