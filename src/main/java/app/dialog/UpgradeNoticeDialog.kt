package app.dialog

import android.content.DialogInterface
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.NewsCoroutines
import app.util3.PopupQueue
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogUpgradedTipBinding
import kotlinx.coroutines.launch

/**
 * Tells the user the app was upgraded; shown once after the version changes (needShow).
 */
class UpgradeNoticeDialog : BaseDialogFragment<ViewBinding>() {
    companion object {
        var needShow = false
    }

    var dialogQueueManager: PopupQueue? = null

    override fun createBinding(): ViewBinding = DialogUpgradedTipBinding.inflate(layoutInflater)

    override fun initData() {
    }

    override fun initListeners() {
        val binding = binding as DialogUpgradedTipBinding? ?: return
        binding.actionOk.setOnDebouncedClick {
            dismiss()
        }
    }

    fun resetUpgradeState() {
        needShow = false
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        NewsCoroutines.appScope.launch {
            runUpgradedDialogJob(this@UpgradeNoticeDialog)
        }
    }
}
