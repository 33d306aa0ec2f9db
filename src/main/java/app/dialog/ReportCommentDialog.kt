/*
 * Presents a comment report dialog with four numbered report reasons, a hide option and a tip
 * whose guidelines phrase opens the guidelines screen. createBinding checks each required child
 * view, initData logs the open and builds the tip, and initListeners maps each reason to a
 * category and logs it with objType. Report and hide work runs in the activity's lifecycleScope,
 * so it can finish after this dialog goes away but not after the activity is destroyed. Hiding
 * completes on the IO dispatcher before a HiddenCommentEvent carrying the news, comment and user
 * ids is posted to the shared event bus.
 */
package app.dialog

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.CommentReportBinding
import app.eventbus.EventBusHolder
import app.util3.ClickableTextSpan
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.HiddenCommentEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.comment.AllCommunityGuidelinesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * objType is sent as a string parameter with every logged event, and newsId, commentId and userId
 * go into the HiddenCommentEvent.
 */
class ReportCommentDialog(val objType: Int, val newsId: Long, val commentId: Long, val userId: Long) : BaseDialogFragment<CommentReportBinding>() {
    // Once set, closing the dialog is no longer logged as a plain close.
    var submitted = false
    val viewModel by lazy { LoadingDialogFragment() }
    /**
     * Fetched when the dialog object is constructed, using the application rather than the
     * dialog's context, so it does not wait for the dialog to be attached.
     */
    val db = NewsDb.getInstance(NewsApplication.app)

    override fun createBinding(): CommentReportBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_report_comment, null, false)
        // As in the other report dialog, id ends as the id of the first missing view; tv_sub_title
        // and tv_title are required but not kept.
        var id = R.id.action_close
        val actionClose = ViewBindings.findChildViewById<MaterialCardView>(view, id)
        if (actionClose != null) {
            id = R.id.tv_content
            val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (tvContent != null) {
                id = R.id.tv_hide
                val tvHide = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (tvHide != null) {
                    id = R.id.tv_integrity
                    val tvIntegrity = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvIntegrity != null) {
                        id = R.id.tv_safety
                        val tvSafety = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvSafety != null) {
                            id = R.id.tv_sub_title
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                id = R.id.tv_tip
                                val tvTip = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvTip != null) {
                                    id = R.id.tv_title
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                        id = R.id.tv_violence
                                        val tvViolence = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tvViolence != null) {
                                            return CommentReportBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        UpEventUtils.logSubBehavior(
            "Comment_Report",
            "ObjType",
            objType.toString()
        )
        binding?.run {
            val remove = getString(R.string.App_Comment_Remove)
            val guide = getString(R.string.App_Comment_Guide)
            // remove must hold a format placeholder that guide fills; for example, remove "Read %s
            // first" and guide "the rules" give tips "Read the rules first".
            val tips = String.format(remove, guide)
            val spString = SpannableString(tips)
            val color = ContextCompat.getColor(requireContext(), R.color.t6)
            val span = ClickableTextSpan(color) {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_CommunityGuidelines_Click",
                    "ObjType",
                    objType.toString()
                )
                AllCommunityGuidelinesActivity.start(requireActivity(), false)
            }
            // indexOf finds the first occurrence, so in that example start is 5 and the span
            // covers 5 to 14; if guide is absent, start is -1 and setSpan throws.
            val start = tips.indexOf(guide)
            spString.setSpan(span,
                start,
                guide.length + start,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Taps on tvTip reach clickable spans in its text only through a movement method such
            // as this one.
            tvTip.movementMethod = LinkMovementMethod.getInstance()
            tvTip.text = spString
        }
    }

    override fun initListeners() {
        binding?.run {
            // Closes without a report, so onDismiss logs the close event as long as submitted is
            // false.
            actionClose.setOnDebouncedClick {
                dismissDialog()
            }
            tvViolence.setOnDebouncedClick {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_ViolenceCrime_Click",
                    "ObjType",
                    objType.toString()
                )
                // Each number goes with the event logged just before it: 1 violence/crime, 2
                // abuse/vulgarities, 3 hate speech/bias, 4 fraud/spam.
                submitReport(this@ReportCommentDialog, 1)
            }
            tvSafety.setOnDebouncedClick {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_AbuseVulgarities_Click",
                    "ObjType",
                    objType.toString()
                )
                submitReport(this@ReportCommentDialog, 2)
            }
            tvContent.setOnDebouncedClick {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_HateSpeechBias_Click",
                    "ObjType",
                    objType.toString()
                )
                submitReport(this@ReportCommentDialog, 3)
            }
            tvIntegrity.setOnDebouncedClick {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_FraudSpam_Click",
                    "ObjType",
                    objType.toString()
                )
                submitReport(this@ReportCommentDialog, 4)
            }
            tvHide.setOnDebouncedClick {
                UpEventUtils.logSubBehavior(
                    "Comment_Report_HideThisComment_Click",
                    "ObjType",
                    objType.toString()
                )
                // Uses the activity's scope instead of the dialog's, so hiding still finishes if
                // the dialog is dismissed in the meantime.
                requireActivity().lifecycleScope.launch {
                    hideComment(this@ReportCommentDialog)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // onDismiss runs for every way the dialog closes, not only the close card, so every such
        // close is logged while submitted stays false.
        if (!submitted) {
            UpEventUtils.logSubBehavior(
                "Comment_Report_Close_Click",
                "ObjType",
                objType.toString()
            )
        }
        super.onDismiss(dialog)
    }

    private fun submitReport(global: ReportCommentDialog, category: Int) {
        // This resolves to the one-argument submitReport, not to this method, so it does not
        // recurse; the coroutine starts on the main dispatcher of the activity's scope.
        global.requireActivity().lifecycleScope.launch {
            global.submitReport(category)
        }
    }

    private suspend fun hideComment(global: ReportCommentDialog) {
        // The one-argument hideComment must finish on IO before the event is built; if it throws,
        // nothing is posted.
        withContext(Dispatchers.IO) {
            global.hideComment()
        }
        val event = HiddenCommentEvent(
            global.newsId,
            global.commentId,
            global.userId
        )
        val eventBus = EventBusHolder.eventBus
        // With no event bus, nothing is posted and an open list keeps showing the comment.
        if (eventBus != null) {
            // The event is keyed by the fully qualified class name, so subscribers must listen
            // under that same name to receive it.
            val name = HiddenCommentEvent::class.java.name
            eventBus.channel(false).post(name, event)
        }
    }

}
