/*
 * Sends a report on a comment while a loading dialog is shown, then toasts the outcome. Only a
 * successful reply hides the comment, marks it submitted and closes the dialog.
 */
package app.dialog

import app.api.ApiHolder
import com.telrenia.android.localnews.kr.R
import app.util3.showToastRes
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// MARK: - API Request
suspend fun ReportCommentDialog.submitReport(reason: Int) {
    // apply returns viewModel itself, which is later dismissed as the loading dialog.
    val loadingFragment = viewModel.apply {
        showFragment(this@submitReport.parentFragmentManager)
    }

    val resp = withContext(Dispatchers.IO) {
        val params = HashMap<String, String>()
        params["obj_type"] = "$objType"
        params["news_id"] = "$newsId"
        params["comment_id"] = "$commentId"
        params["reply_id"] = "$userId"
        // A new random id is made on each call, so repeated submissions never share one.
        params["client_id"] = UUID.randomUUID().toString()
        params["reason"] = "$reason"
        ApiHolder.request { reportInteraction(params) }
    }

    loadingFragment.dismiss()
    val error = resp.exception
    val data = resp.data
    // A request error or missing body, like a non-zero code or empty payload, ends in the failure
    // toast and leaves the dialog open.
    if (error != null || data == null) {
        showToastRes(R.string.App_Report_Submit_Fail)
    } else if (data.code != 0 || data.data == null) {
        showToastRes(R.string.App_Report_Submit_Fail)
    } else {
        showToastRes(R.string.App_Report_Submit_Success)
        hideComment()
        submitted = true
        dismiss()
    }
}
