package app.base

import app.foryou.ForyouAddNewsToTopAction
import com.telrenia.android.localnews.core.eventbus.PostUserContentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity

/**
 * Posted for a user-content event of the For You tab: switches to the news tab and puts the news
 * at the top of For You, as TaskRunnable does for the local tab.
 */
class PostUserContentRunnable(
    private val activity: MainActivity,
    private val event: PostUserContentEvent
) : Runnable {
    override fun run() {
        activity.isNewLaunch = false
        activity.binding.bottomBar.selectedItemId = R.id.navigation_news
        activity.selectBottomTab(R.id.navigation_news, false)
        activity.newsFragment.findForYouFragment()?.let {
            ForyouAddNewsToTopAction(it, event.news).invoke()
        }
    }
}
