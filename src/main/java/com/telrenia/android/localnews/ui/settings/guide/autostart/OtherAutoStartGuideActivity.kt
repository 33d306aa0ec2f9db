/*
 * Shows an auto-start guide with no toolbar, started through Starter.start, which packs the from
 * and brand extras. init reads them back, logs a float show event at once, fills the description
 * with the app name and wires the button. setupContent adds its own click listener to the whole
 * root view. Back closes the screen with no exit animation.
 */
package com.telrenia.android.localnews.ui.settings.guide.autostart

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.BaseBindingActivity
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityOtherGuideAutoStartBinding
import app.ui.localcity.ActionClickListener
import app.ui.localcity.DialogClickListener
import app.util3.UpEventUtils
import androidx.viewbinding.ViewBindings

class OtherAutoStartGuideActivity : BaseBindingActivity<ActivityOtherGuideAutoStartBinding>() {

    companion object Starter {
        /**
         * These keys are private, so outside callers pass the extras through start. Their string
         * values equal the keys in HWAutoStartGuideActivity.
         */
        private const val INTENT_FROM = "intent_from"
        private const val INTENT_BRAND = "intent_brand"

        fun start(context: Context, from: String, brand: String) {
            val intent = Intent(context, OtherAutoStartGuideActivity::class.java)
            intent.putExtra(INTENT_FROM, from)
            intent.putExtra(INTENT_BRAND, brand)
            // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an activity rather than an
            // application context.
            context.startActivity(intent)
        }
    }

    override fun usesToolbar(): Boolean = false

    @JvmField var from = ""
    @JvmField var brand = ""

    override fun init() {
        from = intent.getStringExtra(INTENT_FROM) ?: ""
        brand = intent.getStringExtra(INTENT_BRAND) ?: ""
        // Unlike the other auto-start guides, the show event is logged here in init, right after
        // the extras are read.
        UpEventUtils.logEventParams(
            "AutoStart_Permission_Guide_Float_Show",
            "location", from,
            "Brand", brand,
            "SysVersion", Build.VERSION.RELEASE
        )
        val appName = getString(R.string.App_Name)
        binding.desc.text = getString(R.string.App_AutoStart_System_Content1, appName)
        binding.btnGot.setOnClickListener(ActionClickListener(this, 2))
    }

    // Inflates the layout and fails with the name of the first missing required view
    override fun createBinding(parent: ViewGroup?): ActivityOtherGuideAutoStartBinding {
        val view = layoutInflater.inflate(R.layout.activity_other_guide_auto_start, parent, false)
        // The order is btn_got, desc, lottie_view, and missingId is updated before each lookup.
        var missingId = R.id.btn_got
        val btnGot = ViewBindings.findChildViewById<TextView>(view, R.id.btn_got)
        if (btnGot != null) {
            missingId = R.id.desc
            val desc = ViewBindings.findChildViewById<TextView>(view, R.id.desc)
            if (desc != null) {
                missingId = R.id.lottie_view
                if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_view) != null) {
                    return ActivityOtherGuideAutoStartBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // The root and btn_got each have their own listener. A tap on the button is consumed by
        // its own listener and does not reach the root's.
        binding.root.setOnClickListener(DialogClickListener(this, 3))
    }

    override fun onBackPressed() {
        finish()
        // Passing 0 for both animations right after finish suppresses the exit transition.
        // super.onBackPressed is not called.
        overridePendingTransition(0, 0)
    }

}
