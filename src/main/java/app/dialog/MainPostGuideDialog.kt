/*
 * Shows a guide dialog at most once, using a flag stored in MMKV. showFragment returns without
 * showing when the flag is set. Otherwise it records the show time, sets the flag and shows the
 * dialog. The OK button dismisses at once, while a tap on the root dismisses only after
 * minIntervalMillis have passed since showing.
 */
package app.dialog

import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogMainPostGuideBinding
import com.tencent.mmkv.MMKV

class MainPostGuideDialog : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        return DialogMainPostGuideBinding.inflate(LayoutInflater.from(context))
    }

    override fun initData() {

    }

    override fun initListeners() {
        val binding = binding as DialogMainPostGuideBinding?
        binding?.btnOk?.setOnDebouncedClick {
            dismiss()
        }
        binding?.root?.setOnDebouncedClick {
            // With the 2000 ms default, a root tap 1500 ms after showing is ignored and one 2000
            // ms after dismisses.
            if (System.currentTimeMillis() - lastShownTime >= minIntervalMillis) {
                dismiss()
            }
        }
    }

    private var lastShownTime = 0L
    private var minIntervalMillis = 2000L

    override fun showFragment(manager: FragmentManager) {
        // not mark show
        val markShow = try {
            // If the read fails, the guide is treated as never shown.
            MMKV.defaultMMKV().decodeBool("key_has_main_post_guid_dialog_show", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (markShow) return

        lastShownTime = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("key_has_main_post_guid_dialog_show", true)
        } catch (e: Exception) {
            e.toString()
        }

        super.showFragment(manager)
    }
}
