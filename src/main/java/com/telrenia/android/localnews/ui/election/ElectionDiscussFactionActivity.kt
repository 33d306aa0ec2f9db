/*
 * Opens a discussion screen for one political party and passes the party's code as an int extra.
 * `init` turns that code into the toolbar title and hides the toolbar's right menu action.
 */
package com.telrenia.android.localnews.ui.election

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityDiscussFactionBinding
import election2.PoliticalParty

class ElectionDiscussFactionActivity: BaseBindingActivity<ViewBinding>() {

    companion object {
        const val KEY_FACTION = "intent_faction"

        fun start(activity: Activity?,camp: PoliticalParty){
            val intent = Intent(activity, ElectionDiscussFactionActivity::class.java)
            // The same extra is read here in `init` and in
            // `ElectionDiscussFactionFragment.initData`. Both use 3 as the default.
            intent.putExtra(KEY_FACTION, camp.code)
            activity?.startActivity(intent)
        }
    }

    override fun init() {
        // 1 gives Republic and 2 gives Democracy. Any other value, including the default 3 when
        // the extra is absent, gives Neutral.
        when (intent.getIntExtra(KEY_FACTION, 3)) {
            1 -> {
                val title = getString(R.string.App_Republic)
                setToolbarTitle(title)
            }
            2 -> {
                val title = getString(R.string.App_Democracy)
                setToolbarTitle(title)
            }
            else -> {
                val title = getString(R.string.App_Neutral)
                setToolbarTitle(title)
            }
        }
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
    }

    override fun setupContent() = Unit

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityDiscussFactionBinding.inflate(layoutInflater, parent, false)
    }
}
