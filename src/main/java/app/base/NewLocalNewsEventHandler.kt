/*
 * Launches a NewLocalNewsCoroutine in the activity's lifecycle scope for each NewLocalNewsEvent.
 * The event's contents are never read; only its arrival matters.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.NewLocalNewsEvent
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.launch

class NewLocalNewsEventHandler(private val activity: MainActivity) : Function1<NewLocalNewsEvent, Unit> {
    override fun invoke(it: NewLocalNewsEvent) {
        activity.lifecycleScope.launch(block = NewLocalNewsCoroutine(activity))
    }
}
