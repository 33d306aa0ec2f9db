/*
 * Shows a shorter auto-start guide screen. createBinding requires the button and the first tip.
 * init registers a result launcher, reads the from and brand extras, and sets the toolbar and the
 * numbered first tip. setupContent logs the same show event as the other guide with these values
 * and wires the button.
 */
package com.telrenia.android.localnews.ui.settings.guide.autostart

import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.telrenia.android.localnews.kr.databinding.ActivityOppoAutoStartGuideBinding
import app.discover.SettingsClickListener
import result.ResultCallback
import app.util3.UpEventUtils
import androidx.viewbinding.ViewBindings

class OppoAutoStartGuideActivity : BaseBindingActivity<ActivityOppoAutoStartGuideBinding>() {

    companion object {
        const val defaultValue = 0
    }

    internal lateinit var launcher: ActivityResultLauncher<Intent>
    internal var from = ""
    internal var brand = ""

    override fun init() {
        // Must be registered before the activity reaches STARTED. Reading launcher before this
        // line throws UninitializedPropertyAccessException.
        launcher = registerForActivityResult(StartActivityForResult(), ResultCallback(this))
        // Uses HWAutoStartGuideActivity's keys, so callers must put the extras under those names.
        // A missing extra becomes an empty string.
        from = intent.getStringExtra(HWAutoStartGuideActivity.INTENT_FROM) ?: ""
        brand = intent.getStringExtra(HWAutoStartGuideActivity.INTENT_BRAND) ?: ""
        setToolbarTitle(getString(R.string.App_AutoStart_Oppo_Permission))
        binding.tvTip1.text =
            "1、" + getString(R.string.App_AutoStart_System_Content2)
    }

    // Inflates the layout and fails with the name of the first missing required view
    override fun createBinding(parent: ViewGroup?): ActivityOppoAutoStartGuideBinding {
        val view = layoutInflater.inflate(R.layout.activity_oppo_auto_start_guide, parent, false)
        // The checks run in the order btn_got, then tv_tip1. missingId is set just before each
        // lookup, so the exception names whichever view was null.
        var missingId = R.id.btn_got
        val btnGot = ViewBindings.findChildViewById<TextView>(view, R.id.btn_got)
        if (btnGot != null) {
            missingId = R.id.tv_tip1
            val tvTip1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_tip1)
            if (tvTip1 != null) {
                return ActivityOppoAutoStartGuideBinding.bind(view)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // Depends on init having already set from and brand; otherwise both are logged as empty
        // strings.
        UpEventUtils.logEventParams(
            "AutoStart_Permission_Guide_Show",
            "location", from,
            "Brand", brand,
            "SysVersion", Build.VERSION.RELEASE
        )
        binding.btnGot.setOnClickListener(SettingsClickListener(this, 2))
    }

}
