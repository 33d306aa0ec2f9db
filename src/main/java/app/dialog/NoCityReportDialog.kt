package app.dialog

import android.view.LayoutInflater
import app.base.BaseDialogFragment
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogNoCityReportBinding

/** Lets the user name a city the search did not find; a non-blank text goes to onSubmit. */
class NoCityReportDialog : BaseDialogFragment<DialogNoCityReportBinding>() {

    var onSubmit: ((String) -> Unit)? = null

    override fun createBinding(): DialogNoCityReportBinding =
        DialogNoCityReportBinding.inflate(LayoutInflater.from(context))

    override fun initData() {
        binding?.etReportContent?.requestFocus()
    }

    override fun initListeners() {
        binding?.run {
            tvSubmit.setOnDebouncedClick {
                val content = etReportContent.text?.toString()?.trim() ?: ""
                if (content.isEmpty()) return@setOnDebouncedClick
                etReportContent.setText("")
                dismiss()
                onSubmit?.invoke(content)
            }
        }
    }
}
