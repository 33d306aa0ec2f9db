package app.dialog

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.DateUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogFullScreenPermissionBinding
import com.tencent.mmkv.MMKV

/**
 * The bottom notification-permission prompt, the fallback when the full-screen one was already
 * shown today. Showing it records today's date; Allow opens the app's notification settings.
 */
class PermissionNoticeDialog : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding = DialogFullScreenPermissionBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initData() {
        try {
            MMKV.defaultMMKV().encode(
                "bottom_permission_guide_notice_show",
                DateUtils.formatDate(System.currentTimeMillis())
            )
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun initListeners() {
        val binding = binding as DialogFullScreenPermissionBinding? ?: return
        binding.actionClose.setOnDebouncedClick {
            dismiss()
        }
        binding.actionOpen.setOnDebouncedClick {
            dismiss()
            try {
                val context = requireContext()
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                } else {
                    Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("app_package", context.packageName)
                        .putExtra("app_uid", context.applicationInfo.uid)
                }
                startActivity(intent)
            } catch (t: Throwable) {
                t.message
            }
        }
    }
}
