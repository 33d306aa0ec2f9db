package app.settings2

import com.telrenia.android.localnews.ui.settings.NotifySettingsActivity
import com.telrenia.android.localnews.kr.databinding.NotifySettingsBinding as CategorySelectCallback
import kotlinx.coroutines.delay

/**
 * Makes the switch and its row unclickable for one second, then clickable again after the delay.
 */
internal suspend fun SwitchNotifyCoroutine(activity: NotifySettingsActivity) {
    (activity.binding as CategorySelectCallback).notifySwitch.isClickable = false
    (activity.binding as CategorySelectCallback).notifyLayout.isClickable = false
    delay(1000L)
    (activity.binding as CategorySelectCallback).notifySwitch.isClickable = true
    (activity.binding as CategorySelectCallback).notifyLayout.isClickable = true
}
