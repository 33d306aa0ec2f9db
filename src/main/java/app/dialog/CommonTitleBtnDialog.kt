/*
 * Shows a two-button confirmation dialog whose title, body and button labels all come from string
 * resource IDs given at construction. createBinding inflates the layout and checks that the four
 * required views exist before binding. initData then fills in the texts and wires both buttons,
 * while initListeners is left empty. Each button dismisses the dialog first and then runs its
 * optional callback, so a null callback just closes the dialog.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.CommonTitleBtnBinding
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R

class CommonTitleBtnDialog(
    private val titleRes: Int,
    private val contentRes: Int,
    private val okRes: Int = R.string.App_Comment_Yes,
    private val cancelRes: Int = R.string.App_Comment_Cancel,
    private val onOkClick: (() -> Unit)? = null,
    private val onCancelClick: (() -> Unit)? = null
) : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_title_btn, null, false)
        // missingId is moved forward before each lookup, so it names the first view not found; if
        // btn_cancle and btn_ok exist but tv_content is absent, the exception reports the resource
        // name of tv_content.
        var missingId = R.id.btn_cancle
        val btnCancle = ViewBindings.findChildViewById<TextView>(view, R.id.btn_cancle)
        if (btnCancle != null) {
            missingId = R.id.btn_ok
            val btnOk = ViewBindings.findChildViewById<TextView>(view, R.id.btn_ok)
            if (btnOk != null) {
                missingId = R.id.tv_content
                val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_content)
                if (tvContent != null) {
                    missingId = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                    if (tvTitle != null) {
                        return CommonTitleBtnBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initListeners() {
    }

    override fun initData() {
        // The safe cast turns a null binding into an early return; createBinding in this class
        // only returns a CommonTitleBtnBinding or throws.
        val binding = binding as CommonTitleBtnBinding? ?: return
        binding.tvTitle.setText(titleRes)
        binding.tvContent.setText(contentRes)
        binding.btnOk.setText(okRes)
        // Dismissal is requested before the callback runs, so the callback runs with the dialog
        // already closing.
        binding.btnOk.setOnDebouncedClick {
            dismissDialog()
            onOkClick?.invoke()
        }

        binding.btnCancle.setText(cancelRes)
        binding.btnCancle.setOnDebouncedClick {
            dismissDialog()
            onCancelClick?.invoke()
        }
    }
}
