/*
 * Recreates the whole activity whenever a SubscribeEvent arrives, launched in its lifecycle scope;
 * the event's contents are not read.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.SubscribeEvent
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.launch

class SubscribeEventObserver(private val activity: MainActivity) :
    Function1<SubscribeEvent, Unit> {
    override fun invoke(it: SubscribeEvent) {
        activity.lifecycleScope.launch { activity.recreate() }
    }
}
