/*
 * Called with each DayNightEvent, it launches DayNightRestoreCoroutine's restore for that event in
 * the activity's lifecycle scope. That work is cancelled if the activity is destroyed.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.DayNightEvent
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.DayNightRestoreCoroutine
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Handles DayNightEvent events.
 */
internal class DayNightEventHandler internal constructor(val activity: MainActivity) :
    Lambda<Unit>(
        1
    ), (DayNightEvent) -> Unit {
    override fun invoke(dayNightEvent: DayNightEvent) {
        activity.lifecycleScope.launch { DayNightRestoreCoroutine(dayNightEvent).restore() }
    }
}
