/*
 * Casts the single host object to whichever screen the called method needs, so each instance must
 * be built with the matching screen before that method runs, or the cast throws
 * ClassCastException. The activity-result path starts the notification service and hides the
 * notice views once notifications are allowed. The tab path inflates a styled text tab for each
 * pager position and picks its title from the position, the topic-tab state and the category list.
 */
package app.home.tabs

import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.home.HomeFragment
import app.news2.DispatchTouchListener
import app.util3.UpEventUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.service.NotificationService
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.kr.databinding.ActivityWeatherDetailBinding

// Shared callback: tab setup for HomeFragment and notification permission result for WeatherDetailActivity.
class HostCallbacks(private val host: Any) :
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) = with(host as WeatherDetailActivity) {
        // If notifications are still disabled, nothing happens and the notice stays visible.
        if (com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            NotificationService.startIfNotRunning(this)
            (binding as ActivityWeatherDetailBinding).noticeLayout.root.visibility = View.GONE
            (binding as ActivityWeatherDetailBinding).noticeLine.visibility = View.GONE
            UpEventUtils.logSubBehavior(
                "AllowNotice_Permission_Opened",
                "location",
                "Weather",
            )
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = with(host as HomeFragment) {
        val textView =
            layoutInflater.inflate(R.layout.view_tab, null) as TextView
        // For non-negative positions this equals position % 7, so colors and backgrounds cycle
        // every seven tabs; position 9 uses index 2.
        val realIndex = (position + 7) % 7
        textView.setTextColor(resources.getColor(tabColors[realIndex], null))
        textView.setBackgroundResource(tabBackgrounds[realIndex])
        tab.setCustomView(textView)
        textView.setOnTouchListener(DispatchTouchListener(tab, 1))
        if (position == 0) {
            textView.text = getString(R.string.App_Home_Follow)
        } else if (position == 1) {
            textView.text = getString(R.string.App_Home_Foryou)
        } else if (position == 2) {
            // With a topic tab, position 2 shows the keyword and Latest moves to position 3.
            textView.text =
                if (hasTopicTab()) keyword else getString(R.string.App_Home_Latest)
        } else if (position == 3) {
            textView.text = if (hasTopicTab()) {
                getString(R.string.App_Home_Latest)
            } else {
                // Subtracting tabOffset maps the pager position to a category index; an
                // out-of-range index gives an empty title instead of throwing.
                val categoryIndex = position - tabOffset
                if (categoryIndex in categories.indices) categories[categoryIndex].name else ""
            }
        } else {
            val categoryIndex = position - tabOffset
            textView.text = if (categoryIndex in categories.indices) categories[categoryIndex].name else ""
        }
    }
}
