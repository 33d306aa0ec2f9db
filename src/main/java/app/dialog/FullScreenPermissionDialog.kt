package app.dialog

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.DateUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogFullScreenPermissionBinding
import com.tencent.mmkv.MMKV

/**
 * Full-screen guide to turn notifications on. Showing it records today's date, so it shows at most
 * once a day; Allow opens the app's notification settings.
 */
class FullScreenPermissionDialog : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding = DialogFullScreenPermissionBinding.inflate(layoutInflater)

    override fun initData() {
        try {
            MMKV.defaultMMKV().encode(
                "full_srreen_permission_guide_notice_show",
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
