/*
 * Opens the election screen and records where it was opened from. `start` turns a 1-based source
 * number into a 0-based intent extra and logs a matching click event. `init` reads that extra back
 * and logs a show event with a source label. The screen's content is only the inflated layout.
 */
package com.telrenia.android.localnews.ui.election

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.databinding.ActivityElectionBinding

class ElectionActivity: BaseBindingActivity<ViewBinding>() {

    companion object {
        private const val KEY_FROM = "election_activity_from"

        fun start(activity: Activity?, from: Int){
            // from counts from 1, 0 means no source; the extra stores it counted from 0
            if (from == 0) throw NullPointerException()
            val intent = Intent(activity, ElectionActivity::class.java)
            // For example, `from` = 2 is stored as 1, which `init` then logs as "Local_Top".
            intent.putExtra(KEY_FROM, from.dec())
            // Values outside 1..3 log no click event, but the activity still starts.
            when (from) {
                1 -> UpEventUtils.logEvent("Home_Election_Click")
                2 -> UpEventUtils.logEvent("Local_Election_Click")
                3 -> UpEventUtils.logEvent("Fcm_Election_Click")
            }
            activity?.startActivity(intent)
        }
    }

    override fun init() {
        // A missing extra reads as 0, so it is logged as "Top_Right_Corner". Stored values above 2
        // log no show event.
        when (intent.getIntExtra(KEY_FROM, 0)) {
            0 -> {
                UpEventUtils.logSubBehavior(
                    "Sum_Election_Show",
                    "from",
                    "Top_Right_Corner"
                )
            }

            1 -> {
                UpEventUtils.logSubBehavior(
                    "Sum_Election_Show",
                    "from",
                    "Local_Top"
                )
            }

            2 -> {
                UpEventUtils.logSubBehavior(
                    "Sum_Election_Show",
                    "from",
                    "Fcm"
                )
            }
        }


    }

    override fun setupContent() = Unit

    /**
     * Tells the base class that this screen has no toolbar.
     */
    override fun usesToolbar(): Boolean {
        return false
    }

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityElectionBinding.inflate(layoutInflater, parent, false)
    }
}
