/*
 * Makes the notify switch and its row unclickable for one second, then clickable again, suspending
 * the caller meanwhile.
 */
package app.settings2

import com.telrenia.android.localnews.ui.settings.NotifySettingsActivity
import com.telrenia.android.localnews.kr.databinding.NotifySettingsBinding
import kotlinx.coroutines.delay

internal suspend fun SwitchNotifyCoroutine(activity: NotifySettingsActivity) {
    (activity.binding as NotifySettingsBinding).notifySwitch.isClickable = false
    (activity.binding as NotifySettingsBinding).notifyLayout.isClickable = false
    // Cancellation during this delay skips the re-enable lines, leaving both views unclickable.
    delay(1000L)
    (activity.binding as NotifySettingsBinding).notifySwitch.isClickable = true
    (activity.binding as NotifySettingsBinding).notifyLayout.isClickable = true
}
