/*
 * Shows a guide screen for turning on auto-start, built on BaseBindingActivity. createBinding
 * inflates the layout and verifies its views. init reads the from and brand extras, sets the
 * toolbar and builds the first tip with the app name colored. setupContent logs a show event with
 * those extras and wires the button. A result launcher is registered in init, and the Lottie
 * animation is stopped in onDestroy.
 */
package com.telrenia.android.localnews.ui.settings.guide.autostart

import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import app.ui.base.BaseBindingActivity
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.telrenia.android.localnews.kr.databinding.ActivityHwautoStartGuideBinding
import deeplink.BridgeHandler
import app.popup.DelegatingClickListener
import app.util3.UpEventUtils
import androidx.viewbinding.ViewBindings

class HWAutoStartGuideActivity :
    BaseBindingActivity<ActivityHwautoStartGuideBinding>() {

    companion object {
        /**
         * OppoAutoStartGuideActivity also reads these keys, so changing a value changes what both
         * screens read.
         */
        const val INTENT_FROM = "intent_from"
        const val INTENT_BRAND = "intent_brand"
    }

    /**
     * Set in init, and reading it earlier throws UninitializedPropertyAccessException.
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * registration cannot move into a click handler.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>
    @JvmField var from = ""
    @JvmField var brand = ""

    override fun init() {
        launcher = registerForActivityResult(StartActivityForResult(), BridgeHandler(this))
        setToolbarTitle(getString(R.string.App_AutoStart_Huawei_Permission))
        mToolbarBinding.actionRightMainMenu.isVisible = false
        // A missing extra becomes an empty string, so the later log call never gets null.
        from = intent.getStringExtra(INTENT_FROM) ?: ""
        brand = intent.getStringExtra(INTENT_BRAND) ?: ""
        val appName = getString(R.string.App_Name)
        val string = getString(R.string.App_AutoStart_Huawei_GuideContent2, appName) +
                " " + getString(R.string.App_AutoStart_Huawei_GuideContent3)
        val spannable = SpannableString(string)
        // Only the first case-sensitive match is colored. If the formatted text lacks the name,
        // indexOf returns -1 and the tip is shown uncolored.
        val startIndex = string.indexOf(appName, ignoreCase = false)
        if (startIndex != -1) {
            // For example, a five-character name found at index 10 gives a span from 10 to 15,
            // with the end exclusive.
            val endIndex = startIndex + getString(R.string.App_Name).length
            spannable.setSpan(
                ForegroundColorSpan(getColor(R.color.auto_hw_hint)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvTip1.text = spannable
    }

    override fun onDestroy() {
        // Cancels playback and detaches the listeners so none keep running or fire after the
        // screen is torn down.
        binding.lottieView.cancelAnimation()
        binding.lottieView.removeAllAnimatorListeners()
        super.onDestroy()
    }

    // Inflates the layout and fails with the name of the first missing required view
    override fun createBinding(parent: ViewGroup?): ActivityHwautoStartGuideBinding {
        val view = layoutInflater.inflate(R.layout.activity_hwauto_start_guide, parent, false)
        // missingId is advanced before each lookup, so when a lookup returns null it holds that
        // view's id. For example, with btn_got present but lottie_view absent, the message names
        // lottie_view.
        var missingId = R.id.btn_got
        val btnGot = ViewBindings.findChildViewById<TextView>(view, R.id.btn_got)
        if (btnGot != null) {
            missingId = R.id.lottie_view
            val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_view)
            if (lottieView != null) {
                missingId = R.id.tv_tip1
                val tvTip1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_tip1)
                if (tvTip1 != null) {
                    missingId = R.id.tv_tip2
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tip2) != null) {
                        missingId = R.id.tv_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                            return ActivityHwautoStartGuideBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        // Reads the from and brand values that init set, so init has to run first; otherwise both
        // are logged empty.
        UpEventUtils.logEventParams(
            "AutoStart_Permission_Guide_Show",
            "location", from,
            "Brand", brand,
            "SysVersion", Build.VERSION.RELEASE
        )
        binding.btnGot.setOnClickListener(DelegatingClickListener(this, 1))
    }

}
