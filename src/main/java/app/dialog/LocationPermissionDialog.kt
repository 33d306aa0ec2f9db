/*
 * A full-style dialog fragment asks the user to open location access, with an open and a close
 * action that each dismiss it and call their own optional callback. Its animation runs as a chain:
 * the location Lottie plays once, its end reveals and plays the geo Lottie once, and that end
 * reveals the ripple Lottie looping forever. Two flags make each later stage start at most once.
 * The source string set by showWithSource is logged through UpEventUtils with the show and
 * open-click events, and BackKeyListener.instance is installed as the dialog's key listener.
 */
package app.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.DialogLocationPermissionBinding
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R

class LocationPermissionDialog : BaseDialogFragment<DialogLocationPermissionBinding>() {
    /**
     * Empty unless showWithSource ran first. A direct showFragment call logs an empty source.
     */
    private var source: String = ""
    /**
     * Set the first time the matching end callback runs, so later end events never restart the
     * next stage.
     */
    private var rippleStarted = false
    private var geoAnimationStarted = false

    override fun createBinding(): DialogLocationPermissionBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_location_permission, null, false)
        // Look up the required child views; the first missing one is reported by its id
        var id = R.id.action_close
        val actionClose = ViewBindings.findChildViewById<TextView>(view, id)
        if (actionClose != null) {
            id = R.id.action_open
            val actionOpen = ViewBindings.findChildViewById<TextView>(view, id)
            if (actionOpen != null) {
                id = R.id.close_tip
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.lottie_geo
                    val lottieGeo = ViewBindings.findChildViewById<LottieAnimationView>(view, id)
                    if (lottieGeo != null) {
                        id = R.id.lottie_location
                        val lottieLocation = ViewBindings.findChildViewById<LottieAnimationView>(view, id)
                        if (lottieLocation != null) {
                            id = R.id.lottie_ripple
                            val lottieRipple = ViewBindings.findChildViewById<LottieAnimationView>(view, id)
                            if (lottieRipple != null) {
                                id = R.id.permission_name
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    id = R.id.tip
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        return DialogLocationPermissionBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails, and id names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here in onCreate, before onCreateDialog builds the dialog, for the
        // style and theme to apply.
        setStyle(STYLE_NORMAL, R.style.DialogThemeStatus)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The key listener is attached to the dialog itself, so it sees key events such as
            // Back before the default dialog handling.
            setOnKeyListener(BackKeyListener.instance)
        }
    }

    override fun initData() {
        binding?.apply {
            // Picks the night or day variant of the location animation from the app's current
            // mode.
            if (NewsApplication.appHelper.isNightMode()) {
                lottieLocation.setAnimation(R.raw.json_location_night)
            } else {
                lottieLocation.setAnimation(R.raw.json_location)
            }
            // A repeatCount of 0 means a single run, so onAnimationEnd fires once and starts the
            // geo stage.
            lottieLocation.repeatCount = 0
            lottieLocation.playAnimation()
            // The listener is added after playAnimation but still catches the end, because the end
            // event arrives later.
            lottieLocation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // 防止重复播放
                    if (!geoAnimationStarted){
                        geoAnimationStarted = true

                        binding?.apply {
                            lottieGeo.isVisible = true
                            lottieGeo.repeatCount = 0
                            lottieGeo.playAnimation()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

            lottieGeo.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // 防止重复播放
                    if (!rippleStarted){
                        rippleStarted = true

                        binding?.apply {
                            // With INFINITE repeat the ripple loops, and no further stage is
                            // chained after it.
                            lottieRipple.repeatCount = ValueAnimator.INFINITE
                            lottieRipple.isVisible = true
                            lottieRipple.playAnimation()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

        }
    }

    override fun initListeners() {
        binding?.apply {
            // Logs the click with source, dismisses, then passes the clicked view to onConfirm.
            actionOpen.setOnDebouncedClick {
                UpEventUtils.logSubBehavior("Location_Permission_Click", "location", source)
                dismiss()
                onConfirm?.invoke(it)
            }
            // Unlike the open action, this runs the callback before dismiss() and logs nothing.
            actionClose.setOnDebouncedClick {
                onClose?.invoke(it)
                dismiss()
            }
        }
    }

    var onConfirm: ((View) -> Unit)? = null
    /**
     * Private, and set only through setOnDismiss, which returns this so the call can be chained.
     */
    private var onClose: ((View) -> Unit)? = null

    override fun showFragment(manager: FragmentManager) {
        UpEventUtils.logSubBehavior("Location_Permission_Show", "location", source)
        super.showFragment(manager)
    }


    /**
     * Stores source before showFragment so the show event carries it.
     */
    fun showWithSource(manager: FragmentManager, source: String) {
        this.source = source
        showFragment(manager)
    }

    fun setOnDismiss(dismiss: (View) -> Unit): LocationPermissionDialog {
        this.onClose = dismiss
        return this
    }
}
