package main

import androidx.core.content.ContextCompat
import com.telrenia.android.localnews.ui.home.NoticeFragment
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity

/**
 * Shows the unread notice count on the notice tab, except while that tab is current. A count of
 * 0 hides the badge.
 */
class NoticeCountObserver(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(count: Int) {
        val badge = activity.binding.bottomBar.getOrCreateBadge(R.id.navigation_notice)
        badge.backgroundColor = ContextCompat.getColor(activity, R.color.c7_2)
        if (count > 0 && MainActivity.currentTag != NoticeFragment::class.java.name) {
            badge.number = count
            badge.isVisible = true
        } else {
            badge.isVisible = false
        }
    }
}
