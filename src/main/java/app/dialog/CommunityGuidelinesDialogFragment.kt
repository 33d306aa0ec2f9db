/*
 * Shows a community guidelines dialog with close, agree and view-all actions. createBinding
 * inflates the layout and checks that each required child exists before binding it. initData fills
 * the text and initListeners wires the three actions. Closing and view-all let onDismiss run
 * onDismissCallback. Agree clears that callback before dismissing, so only onAgreeCallback runs.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.util3.setOnDebouncedClick
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.comment.AllCommunityGuidelinesActivity
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.CommunityGuidelinesDialogBinding

class CommunityGuidelinesDialogFragment : BaseDialogFragment<ViewBinding>() {

    /**
     * Runs only from the agree action, after dismiss() has been called.
     */
    var onAgreeCallback: (() -> Unit)? = null

    /**
     * Runs from onDismiss on every dismissal except the agree path, which nulls it before
     * dismissing.
     */
    var onDismissCallback: (() -> Unit)? = null

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_community_guidelines, null, false)
        // id is moved forward before each lookup, so a missing child is reported by the first
        // failing name in this order: action_close, top, tv_agree, tv_content, tv_view_all.
        var id = R.id.action_close
        val actionClose = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.action_close)
        if (actionClose != null) {
            id = com.telrenia.android.localnews.kr.R.id.top
            if (ViewBindings.findChildViewById<LinearLayout>(view, com.telrenia.android.localnews.kr.R.id.top) != null) {
                id = R.id.tv_agree
                val tvAgree = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_agree)
                if (tvAgree != null) {
                    id = R.id.tv_content
                    val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_content)
                    if (tvContent != null) {
                        id = R.id.tv_view_all
                        val tvViewAll = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_view_all)
                        if (tvViewAll != null) {
                            return CommunityGuidelinesDialogBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        (binding as CommunityGuidelinesDialogBinding?)?.run {
            // Joins seven strings, the first formatted with the app name, each followed by a
            // newline, so the text ends with a line break.
            tvContent.text = getString(R.string.App_Comment_guidenew, getString(R.string.App_Name)) + "\n" +
                    getString(R.string.App_Comment_guidenew_Including) + "\n" +
                    getString(R.string.App_Comment_Violencecrime) + "\n" +
                    getString(R.string.App_Comment_abusevulgarity) + "\n" +
                    getString(R.string.App_Comment_hatespeech) + "\n" +
                    getString(R.string.App_Comment_fraudspan) + "\n" +
                    getString(R.string.App_Comment_Safe) + "\n"
        }
    }

    override fun initListeners() {
        (binding as CommunityGuidelinesDialogBinding?)?.run {
            actionClose.setOnDebouncedClick {
                dismiss()
            }
            tvAgree.setOnDebouncedClick {
                // Cleared before dismiss() so the onDismiss override finds null and skips the
                // dismiss callback for this path.
                onDismissCallback = null
                dismiss()
                onAgreeCallback?.invoke()
            }
            tvViewAll.setOnDebouncedClick {
                activity?.run {
                    // A stored true means agreed; a missing key or any MMKV exception counts as
                    // false, so start receives true.
                    val isAgreeCommunityGuidelines = try {
                        MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    AllCommunityGuidelinesActivity.start(this, !isAgreeCommunityGuidelines)
                    // The dismiss callback is not cleared here, so onDismissCallback still runs
                    // after the activity is started.
                    dismiss()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, and only if no agree click cleared it.
        onDismissCallback?.invoke()
    }
}
