/*
 * Shows the schedule detail layout under a toolbar titled with the schedule string. It logs a show
 * event each time `init` runs and hides the toolbar's right menu action.
 */
package com.telrenia.android.localnews.ui.election

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.election.ElectionSchedule
import com.telrenia.android.localnews.kr.databinding.ActivityScheduleDetailBinding

class ElectionScheduleDetailActivity: BaseBindingActivity<ViewBinding>() {

    companion object {
        /**
         * Lives in the companion, so one schedule is shared by every instance and stays set after
         * the activity closes.
         */
        var schedule: ElectionSchedule? = null
    }

    override fun init() {
        UpEventUtils.logEvent("Election_CalendarDetail_Show")
        val title = getString(R.string.App_Schedule)
        setToolbarTitle(title)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
    }

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityScheduleDetailBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Adds nothing beyond the inflated layout.
     */
    override fun setupContent() {}

}
