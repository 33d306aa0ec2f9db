/*
 * Shows a permission prompt whose two buttons, tvYes and tvNo, both just dismiss it, so no choice
 * is reported back.
 */
package app.dialog

import android.view.LayoutInflater
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.PermissionDialogBinding

class PermissionUserCheckDialog : BaseDialogFragment<PermissionDialogBinding>() {
    override fun initListeners() {
        // binding is nullable, so no listeners are attached when it is absent.
        binding?.apply {
            tvYes.setOnClickListener { 
                dismiss()
            }
            tvNo.setOnClickListener { 
                dismiss()
            }
        }

    }

    /**
     * Left empty, so the prompt loads no data.
     */
    override fun initData() {
    }

    override fun createBinding(): PermissionDialogBinding {
        return PermissionDialogBinding.inflate(LayoutInflater.from(context))
    }
}
