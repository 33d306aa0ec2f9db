/*
 * Shows a guide for the location permission. init sets the toolbar, points the Lottie animation at
 * its image folder, reads the from extra and logs a show event. setupContent wires the button.
 * createBinding requires the button, animation and title, and onDestroy stops the animation.
 */
package com.telrenia.android.localnews.ui.settings.guide.location

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityLocationPermissionGuideBinding
import app.util3.UpEventUtils
import androidx.viewbinding.ViewBindings

class LocationPermissionGuideActivity :
    BaseBindingActivity<ActivityLocationPermissionGuideBinding>() {

    companion object {
        const val FROM = "from"
        const val defaultValue = 0
    }

    @JvmField var from = ""

    override fun init() {
        setToolbarTitle(getString(R.string.App_PermissionManagement_Location))
        mToolbarBinding.actionRightMainMenu.isVisible = false
        // Lottie looks up the animation's image assets in the assets/images folder. This must be
        // set before the animation loads its images, or they are not found.
        binding.lottieView.imageAssetsFolder = "images"
        // intent is read with a safe call. A missing extra becomes an empty string, and that value
        // is logged as From.
        from = intent?.getStringExtra(FROM) ?: ""
        UpEventUtils.logSubBehavior("Local_PositionChange_Guid_Show", "From", from)
    }

    override fun onDestroy() {
        // Stops playback and drops the listeners so none keep running after teardown.
        binding.lottieView.cancelAnimation()
        binding.lottieView.removeAllAnimatorListeners()
        super.onDestroy()
    }

    // Inflates the layout and fails with the name of the first missing required view
    override fun createBinding(parent: ViewGroup?): ActivityLocationPermissionGuideBinding {
        val view = layoutInflater.inflate(R.layout.activity_location_permission_guide, parent, false)
        // The order is btn_got, lottie_view, tv_title, and missingId is set before each lookup.
        var missingId = R.id.btn_got
        val btnGot = ViewBindings.findChildViewById<TextView>(view, R.id.btn_got)
        if (btnGot != null) {
            missingId = R.id.lottie_view
            val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_view)
            if (lottieView != null) {
                missingId = R.id.tv_title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                    return ActivityLocationPermissionGuideBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        binding.btnGot.setOnClickListener(ClickListener(this, 1))
    }
}
