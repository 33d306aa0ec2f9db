/*
 * Waits 300 milliseconds inside the given coroutine, then switches the activity's bottom bar to
 * the news tab.
 */
package app.base

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedNewsTabCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // If the scope is cancelled during this wait, the tab is never selected.
        delay(300)
        activity.binding.bottomBar.selectedItemId = R.id.navigation_news
    }
}
