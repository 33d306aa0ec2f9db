/*
 * Launches a LocationModifyCoroutine in the activity's lifecycle scope for each
 * LocationModifyOpenEvent. It starts immediately rather than waiting for resume, and is cancelled
 * when the lifecycle is destroyed.
 */
package app.base

import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.launch

class LocationModifyEventHandler(private val activity: MainActivity) : Function1<LocationModifyOpenEvent, Unit> {
    override fun invoke(event: LocationModifyOpenEvent) {
        activity.lifecycleScope.launch(block = LocationModifyCoroutine(event, activity))
    }
}
