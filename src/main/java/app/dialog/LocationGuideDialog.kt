/*
 * Shows a dialog with the located city name. It closes either by its OK button or by a tap
 * anywhere on its root, and each path then calls the optional onDismiss callback. showFragment
 * records the show time and writes a flag to MMKV before showing. A root tap only closes the
 * dialog once two seconds have passed since that time, so an early tap is ignored. createBinding
 * inflates the layout and checks that each required child exists before binding it.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.DialogLocationGuideBinding
import app.location.CityLocator
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV

class LocationGuideDialog : BaseDialogFragment<DialogLocationGuideBinding>() {

    /**
     * Set in showFragment. If the dialog is shown some other way it stays 0, so the root-tap check
     * passes for any real clock time.
     */
    private var lastShownTime = 0L
    private val clickIntervalMillis = 2000L

    override fun createBinding(): DialogLocationGuideBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_location_guide, null, false)
        // Look up the required child views; the first missing one is reported by its id
        var id = R.id.btn_ok
        val btnOk = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnOk != null) {
            id = R.id.content
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.icon_location
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                    id = R.id.iv_drop_down
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                        id = R.id.layout
                        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                            id = R.id.tv_location
                            val tvLocation = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvLocation != null) {
                                return DialogLocationGuideBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails, and id still holds the id last tried. For example, if
        // only tv_location is missing, the message names tv_location.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
    }

    override fun initListeners() {
        binding?.tvLocation?.text = CityLocator.getCityName()
        binding?.btnOk?.setOnDebouncedClick {
            dismiss()
            onDismiss?.invoke()
        }
        binding?.root?.setOnDebouncedClick {
            val currentTime = System.currentTimeMillis()
            // Example: shown at 10000 ms, a tap at 11500 gives 1500 < 2000 and is ignored, while a
            // tap at 12100 gives 2100 and dismisses.
            if (currentTime - lastShownTime >= clickIntervalMillis) {
                dismiss()
                onDismiss?.invoke()
            }
        }
    }

    override fun showFragment(manager: FragmentManager) {
        lastShownTime = System.currentTimeMillis()
        try {
            // A failure to write the flag is swallowed, so the dialog is still shown.
            MMKV.defaultMMKV().encode("permission_guide_location_show", true)
        } catch (e: Exception) {
            e.toString()
        }
        super.showFragment(manager)
    }

    /**
     * In this class, only the two click handlers in initListeners invoke it, right after
     * dismiss().
     */
    var onDismiss: (() -> Unit)? = null

}
