/*
 * Click handler for an election schedule row. It opens ElectionScheduleDetailActivity for that
 * schedule, passing the schedule through a property on the activity class and only a boolean flag
 * in the intent.
 */
package app.election.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.telrenia.android.localnews.model.election.ElectionSchedule
import com.telrenia.android.localnews.ui.election.ElectionScheduleDetailActivity

class ScheduleDetailClickListener(
    private val holder: ScheduleViewHolder,
    private val schedule: ElectionSchedule
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val activity = holder.binding.root.context
        // Nothing happens when the row's context is not a FragmentActivity.
        if (activity is FragmentActivity) {
            // Set before startActivity so the detail screen can find the schedule when it starts.
            ElectionScheduleDetailActivity.schedule = schedule
            val intent = Intent(activity, ElectionScheduleDetailActivity::class.java)
            intent.putExtra("intent_schedule_detail", true)
            activity.startActivity(intent)
        }
    }
}
