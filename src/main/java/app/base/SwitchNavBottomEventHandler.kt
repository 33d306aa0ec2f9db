/*
 * Maps a SwitchNavBottomEvent's tab number to a bottom-bar item and selects it directly on the
 * calling thread, without launching a coroutine.
 */
package app.base

import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity

class SwitchNavBottomEventHandler(private val activity: MainActivity) : Function1<SwitchNavBottomEvent, Unit> {
    override fun invoke(event: SwitchNavBottomEvent) {
        // Tab 2 and any other unlisted number fall into else and leave the current selection
        // unchanged.
        when (event.tab) {
            0 -> activity.binding.bottomBar.selectedItemId = R.id.navigation_news
            1 -> activity.binding.bottomBar.selectedItemId = R.id.navigation_local
            3 -> activity.binding.bottomBar.selectedItemId = R.id.navigation_me
            else -> {}
        }
    }
}
