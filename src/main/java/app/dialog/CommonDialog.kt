/*
 * Shows a confirmation dialog whose title and button labels come from the public fields, which are
 * read when initData runs. Back presses and outside taps can't close it. OK runs okClickListener,
 * then dismisses. Cancel is routed through FragmentClickListener with index 0.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.DialogCommonBinding

class CommonDialog : BaseDialogFragment<ViewBinding>() {

    var titleText: String? = null
    var okText: String? = null
    var cancelText: String? = null
    var okClickListener: View.OnClickListener? = null
    var cancelClickListener: View.OnClickListener? = null

    override fun createBinding(): ViewBinding {
        return DialogCommonBinding.inflate(LayoutInflater.from(context))
    }

    override fun initData() {
        val binding = binding as DialogCommonBinding?
        binding?.tvTitle?.text = titleText
        // A null okText keeps the button label from the layout; cancelText works the same way.
        okText?.let {
            binding?.btnOk?.text = it
        }
        cancelText?.let {
            binding?.btnCancle?.text = it
        }
        // Back presses and outside taps can't close it; each button runs its listener, then closes it
        // (Cancel through FragmentClickListener).
        isCancelable = false
    }

    override fun initListeners() {
        val binding = binding as DialogCommonBinding?
        binding?.btnOk?.setOnClickListener { okClickListener?.onClick(it); dismiss() }
        // Cancel does not call cancelClickListener here; FragmentClickListener receives this
        // dialog and index 0.
        binding?.btnCancle?.setOnClickListener(FragmentClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
