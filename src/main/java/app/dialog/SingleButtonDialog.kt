/*
 * Shows a dialog with a single button, whose title, content and button text come from fixed string
 * resources. Pressing the button dismisses the dialog and then calls yesAction when one is set.
 */
package app.dialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.DialogCommonSingleBtnBinding
import com.telrenia.android.localnews.kr.R

class SingleButtonDialog : BaseDialogFragment<ViewBinding>() {

    private val contentRes: Int = R.string.App_Comment_Failed_Network
    private val titleRes: Int = R.string.App_Comment_Failed
    private val yesTextRes: Int = R.string.App_Comment_Yes
    private val yesAction: (() -> Unit)? = null

    override fun createBinding(): ViewBinding {
        return DialogCommonSingleBtnBinding.inflate(LayoutInflater.from(context))
    }

    override fun initData() {
        val binding = binding as DialogCommonSingleBtnBinding?
        binding?.tvTitle?.setText(titleRes)
        binding?.tvContent?.setText(contentRes)
        binding?.tvYes?.setText(yesTextRes)
        // The click handler is attached here in initData, so initListeners has nothing to add.
        binding?.tvYes?.setOnDebouncedClick {
            dismiss()

            yesAction?.invoke()
        }
    }

    override fun initListeners() {

    }
}
