/*
 * Shows the candidate layout under a toolbar titled with the candidate string, with the toolbar's
 * right menu action hidden.
 */
package com.telrenia.android.localnews.ui.election

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityCandidateBinding

class ElectionCandidateActivity: BaseBindingActivity<ViewBinding>() {

    companion object {
        /**
         * Lives in the companion, so a single value is shared by every instance and outlasts each
         * one.
         */
        var selectedId: Int? = null
    }

    override fun init() {
        val title = getString(R.string.App_Candidate)
        setToolbarTitle(title)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
    }

    override fun setupContent() = Unit

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityCandidateBinding.inflate(layoutInflater, parent, false)
    }
}
