package callback

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

/**
 * Result of the notification settings screen opened from the weather page: the notice row stays
 * only while notifications are still off.
 */
class NoticeResultCallback(private val activity: WeatherDetailActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val visibility = if (NotificationUtils.areNotificationsEnabled()) View.GONE else View.VISIBLE
        activity.binding.noticeLayout.root.visibility = visibility
        activity.binding.noticeLine.visibility = visibility
    }
}
