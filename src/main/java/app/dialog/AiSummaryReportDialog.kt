/*
 * Presents a report prompt for an AI summary with two fixed reasons and a custom option, and logs
 * events when the dialog is shown and when a fixed reason is picked. createBinding checks that
 * each required child view exists before binding, initListeners wires the cards, and onStart
 * pushes the content block down by marginTop. The caller sets marginTop and summaryId before
 * showing. A fixed reason sends a numbered category to aiReport on a background scope and closes
 * the dialog at once. The custom option hands summaryId to a separate sheet.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.dialog.CustomReportDialog as AiSummaryFeedbackSheet
import com.telrenia.android.localnews.kr.databinding.AiSummaryReportBinding
import app.util3.CoroutineErrorHandler as DefaultExceptionHandler
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiSummaryReportDialog : BaseDialogFragment<AiSummaryReportBinding>() {
    /**
     * Top margin in pixels given to the content block in onStart; left at 0, the block gets no top
     * margin.
     */
    var marginTop: Int = 0
    /**
     * Passed to the custom report sheet; it stays 0 unless the caller sets it before the custom
     * option is tapped.
     */
    var summaryId: Long = 0
    /**
     * Created on the first tap of the custom option and reused for later taps.
     */
    val viewModel by lazy { AiSummaryFeedbackSheet() }

    override fun createBinding(): AiSummaryReportBinding {
        val view = layoutInflater.inflate(R.layout.dialog_ai_summary_report, null, false)
        // id always holds the last id checked, so when a lookup fails the exception below names
        // that missing view; title is required but not kept.
        var id = R.id.action_not_bad
        val actionNotBad = ViewBindings.findChildViewById<MaterialCardView>(view, id)
        if (actionNotBad != null) {
            id = R.id.action_not_custom
            val actionNotCustom = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (actionNotCustom != null) {
                id = R.id.action_not_match
                val actionNotMatch = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                if (actionNotMatch != null) {
                    id = com.telrenia.android.localnews.kr.R.id.content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (content != null) {
                        id = R.id.line
                        val line = ViewBindings.findChildViewById<View>(view, id)
                        if (line != null) {
                            id = com.telrenia.android.localnews.kr.R.id.title
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                return AiSummaryReportBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {}

    override fun initListeners() {
        binding?.run {
            actionNotBad.setOnDebouncedClick {
                UpEventUtils.logEvent2("AI_Summary_Report_NoBad")
                // This card sends category 1 and the not-match card sends 2, and aiReport receives
                // the number unchanged.
                submitReport(this@AiSummaryReportDialog, 1)
            }
            actionNotMatch.setOnDebouncedClick {
                UpEventUtils.logEvent2("AI_Summary_Report_NoMatch")
                submitReport(this@AiSummaryReportDialog, 2)
            }
            actionNotCustom.setOnDebouncedClick {
                // The sheet is shown on the activity's fragment manager with the tag "ai", so it
                // stays up after this dialog is dismissed right after.
                viewModel.show(
                    requireActivity().supportFragmentManager,
                    "ai",
                    summaryId
                )
                dismissDialog()
            }
            // Taps on the root outside the cards close the dialog, while each card's own listener
            // handles taps on that card.
            root.setOnDebouncedClick {
                dismissDialog()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        binding?.run {
            // The cast requires content's parent to give it margin layout params, and reassigning
            // layoutParams makes the new margin take effect.
            val params = content.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = marginTop
            content.layoutParams = params
        }
    }

    override fun showFragment(manager: FragmentManager) {
        // Logged on each show request, before the base class displays the dialog.
        UpEventUtils.logEvent2("AI_Summary_Report_Show")
        super.showFragment(manager)
    }

    private fun submitReport(global: AiSummaryReportDialog, category: Int) {
        UpEventUtils.logEvent2("AI_Summary_Report_Custom_Confirm_Click")
        // A fresh scope not bound to this dialog, so the report keeps running after the dismiss
        // below; failures go to the exception handler in its context rather than back to this
        // method.
        CoroutineScope(Dispatchers.IO + DefaultExceptionHandler).launch {
            global.aiReport(category)
        }
        global.dismissDialog()
    }
}
