/*
 * Presents a small action sheet for one Notice, with a mute-toggle row and a delete row, and hands
 * that Notice back through the matching constructor callback. createBinding checks that the four
 * required views exist and binds from the root ConstraintLayout. All setup happens in
 * initListeners, and initData stays empty. The mute row's icon and label are picked from the
 * notice's current notify state, and every tap dismisses the dialog before any callback runs.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.NoticeMoreBinding
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.Notice

class NoticeMoreDialog(
    private val notice: Notice,
    private val onMuteClick: (Notice) -> Unit,
    private val onDeleteClick: (Notice) -> Unit
) : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_list_more, null, false)
        // The root view must itself be a ConstraintLayout, or this cast throws ClassCastException
        // before any child lookup happens.
        val clRootContent = view as ConstraintLayout
        // missingId follows the lookup order, so if only ll_mute is absent, the message names
        // ll_mute.
        var missingId = R.id.iv_mute
        val ivMute = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_mute)
        if (ivMute != null) {
            missingId = R.id.ll_del
            val llDel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_del)
            if (llDel != null) {
                missingId = R.id.ll_mute
                val llMute = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_mute)
                if (llMute != null) {
                    missingId = R.id.tv_mute
                    val tvMute = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_mute)
                    if (tvMute != null) {
                        return NoticeMoreBinding.bind(clRootContent)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initListeners() {
        val binding = binding as NoticeMoreBinding? ?: return
        // When isOpenNotify() is true, the row offers cancelling push with icon_notice2; otherwise
        // it offers enabling push with icon_notice. The callback receives the unchanged Notice and
        // no new state.
        if (notice.isOpenNotify()) {
            binding.ivMute.setImageResource(R.drawable.icon_notice2)
            binding.tvMute.setText(R.string.App_Content_Cancel_Push)
        } else {
            binding.ivMute.setImageResource(R.drawable.icon_notice)
            binding.tvMute.setText(R.string.App_Content_Push)
        }

        // Tapping the root only dismisses the dialog, and neither callback is called.
        binding.clRootContent.setOnDebouncedClick {
            dismissDialog()
        }

        binding.llMute.setOnDebouncedClick {
            dismissDialog()
            onMuteClick(notice)
        }

        binding.llDel.setOnDebouncedClick {
            dismissDialog()
            onDeleteClick(notice)
        }
    }

    override fun initData() {
    }
}
