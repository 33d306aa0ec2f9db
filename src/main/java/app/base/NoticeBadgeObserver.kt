/*
 * Each badge refresh event launches a new coroutine in the activity's lifecycleScope that runs
 * EventObserveCoroutine. The event's contents are not read, and the coroutine is cancelled when
 * the activity is destroyed.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeRefreshEvent
import com.telrenia.android.localnews.ui.EventObserveCoroutine
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.launch

internal class NoticeBadgeObserver(
    private val activity: MainActivity,
) : (NoticeBadgeRefreshEvent) -> Unit {
    override fun invoke(event: NoticeBadgeRefreshEvent) {
        activity.lifecycleScope.launch {
            com.telrenia.android.localnews.ui.EventObserveCoroutine(activity).invokeSuspend()
        }
    }
}
