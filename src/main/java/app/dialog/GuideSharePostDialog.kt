/*
 * Shows a short-lived guide dialog that places its content panel at the top or bottom of the
 * screen and closes on a tap or after a delay. showFragment logs a show event, stores a shown flag
 * in MMKV and starts a 3.5-second timer on lifecycleScope that dismisses the dialog. onStart
 * applies the gravity and margin to content before it is drawn.
 */
package app.dialog

import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.GuideSharePostBinding
import app.display.WindowInsetsHelper
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideSharePostDialog : BaseDialogFragment<GuideSharePostBinding>() {
    /**
     * Pixel distance from the chosen edge: used as the bottom margin when bottomAligned, otherwise
     * as the top margin less the status bar height.
     */
    var margin = 35.dpToPx().toInt()
    var bottomAligned: Boolean = true
    override fun createBinding(): GuideSharePostBinding =
        GuideSharePostBinding.inflate(layoutInflater, null, false)

    override fun initData() {

    }



    override fun initListeners() {
        binding?.run {
            root.setOnDebouncedClick { dismissDialog() }
        }
    }

    override fun onStart() {
        super.onStart()
        binding?.run {
            with(content.layoutParams as LinearLayout.LayoutParams) {
                if (bottomAligned) {
                    gravity = Gravity.BOTTOM
                    bottomMargin = margin
                } else {
                    gravity = Gravity.TOP
                    try {
                        // The status bar height is subtracted, so a 105 px margin with a 72 px bar
                        // gives 33 px. A failure here is caught and leaves the top margin
                        // unchanged.
                        topMargin = margin - WindowInsetsHelper.statusBarHeight(requireActivity())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                content.layoutParams = this
            }
        }

    }

    override fun showFragment(manager: FragmentManager) {
        UpEventUtils.logEvent2("Share_Post_Guide_Show")
        super.showFragment(manager)
        try {
            MMKV.defaultMMKV().encode("key_show_guide_post_share", true)
        } catch (e: Exception) {
            e.toString()
        }
        lifecycleScope.launch {
            delay(3500)
            dismissDialog()
        }
    }
}
