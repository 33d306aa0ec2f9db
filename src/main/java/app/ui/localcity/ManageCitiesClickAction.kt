/*
 * Click handler for the header row that logs Local_NoNews_ManageCities, then opens
 * LocalFollowCitySettingsActivity with null as its second argument.
 */
package app.ui.localcity

import android.view.View
import app.util3.UpEventUtils
import com.blankj.utilcode.util.ActivityUtils
import com.telrenia.android.localnews.ui.settings.LocalFollowCitySettingsActivity

class ManageCitiesClickAction(private val holder: HeaderViewHolder) : (View) -> Unit {
    override fun invoke(it: View) {
        UpEventUtils.logEvent2("Local_NoNews_ManageCities")
        val context = holder.binding.root.context
        // If no activity can be found for the row's context, only the event is logged.
        ActivityUtils.getActivityByContext(context)?.let { activity ->
            LocalFollowCitySettingsActivity.start(activity, null)
        }
    }
}
