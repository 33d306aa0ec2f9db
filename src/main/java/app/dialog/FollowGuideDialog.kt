/*
 * Shows a guide dialog and records in MMKV's default store that it has been shown. showFragment
 * stamps the show time before handing off to the base class. The background click checks that
 * stamp, so it ignores taps in the first two seconds, while the OK button closes the dialog at
 * once.
 */
package app.dialog

import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.FollowGuideBinding
import app.util3.setOnDebouncedClick
import com.tencent.mmkv.MMKV

class FollowGuideDialog : BaseDialogFragment<FollowGuideBinding>() {
    private var lastShownMillis = 0L
    private var minIntervalMillis = 2000L

    override fun initListeners() {
        binding?.root?.let {
            // Tapping the background closes the guide only after it has been shown long enough.
            it.setOnDebouncedClick {
                val now = System.currentTimeMillis()
                // For example, if the dialog is shown at 10,000 ms, a tap at 11,500 gives 1,500 <
                // 2,000 and is ignored, while a tap at 12,000 dismisses it.
                if (now - lastShownMillis >= minIntervalMillis) {
                    dismiss()
                }
            }

        }

        binding?.btnOk?.setOnDebouncedClick {
            dismiss()
        }
    }

    override fun initData() {}

    override fun createBinding(): FollowGuideBinding {
        return FollowGuideBinding.inflate(LayoutInflater.from(context))
    }

    override fun showFragment(manager: FragmentManager) {
        // Set before super.showFragment so the background tap check has a start time as soon as
        // the dialog appears.
        lastShownMillis = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("has_show_preference_follow_dialog", true)
        } catch (e: Exception) {
            e.toString()
        }
        super.showFragment(manager)
    }
}
