/*
 * On each UpdateFreeAdTimeEvent it restarts the activity's countdown. An existing timer is
 * cancelled and started again with its own durations. Only when none exists is a
 * NewsCountdownTimer built from the activity's long and short delays.
 */
package app.base

import com.telrenia.android.localnews.core.eventbus.UpdateFreeAdTimeEvent
import com.telrenia.android.localnews.ui.MainActivity
import kotlin.jvm.internal.Lambda

internal class UpdateFreeAdTimeHandler internal constructor(val activity: MainActivity) :
    Lambda<Unit>(
        1
    ), (UpdateFreeAdTimeEvent) -> Unit {
    override fun invoke(updateFreeAdTimeEvent: UpdateFreeAdTimeEvent) {
        if (activity.countDownTimer != null) {
            activity.countDownTimer?.cancel()
        }
        if (activity.countDownTimer == null) {
            val longDelayMs: Long = activity.longDelayMs
            val shortDelayMs: Long = activity.shortDelayMs
            activity.countDownTimer = NewsCountdownTimer(activity, longDelayMs, shortDelayMs)
        }
        if (activity.countDownTimer != null) {
            activity.countDownTimer?.start()
        }
    }
}
