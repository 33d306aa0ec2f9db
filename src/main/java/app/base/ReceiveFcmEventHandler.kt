package app.base

import android.content.Intent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.ReceiveFcmEvent
import com.telrenia.android.localnews.fcm.FcmPushActivity
import com.telrenia.android.localnews.ui.MainActivity
import app.home.NewsViewModel as HomeViewModel
import app.home.fetchNoticeRemind
import app.util3.NewsCoroutines
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Handles ReceiveFcmEvent events.
 */
internal class ReceiveFcmEventHandler internal constructor(val activity: MainActivity) :
    Lambda<Unit>(
        1
    ), (ReceiveFcmEvent) -> Unit {
    override fun invoke(receiveFcmEvent: ReceiveFcmEvent) {
        val homeViewModel: HomeViewModel = activity.viewModel
        // The reminder fetch runs on the IO scope for every event, whatever its type.
        NewsCoroutines.ioScope.launch { homeViewModel.fetchNoticeRemind() }
        // Types 1 to 3 refresh tab 2 and types 4 and 5 refresh tab 1. Other or missing types only
        // trigger the fetch.
        when (receiveFcmEvent.data["type"] as String?) {
            "1", "2", "3" -> activity.noticeFragment.refreshTab(2)
            "4", "5" -> activity.noticeFragment.refreshTab(1)
        }
        // With the app in front the message also drops in as the in-app banner, which carries the
        // message's extras on to its page when swiped.
        if (NewsApplication.isInForeground) {
            activity.startActivity(Intent(activity, FcmPushActivity::class.java).apply {
                receiveFcmEvent.data.forEach { (key, value) -> putExtra(key, value) }
            })
        }
    }
}
