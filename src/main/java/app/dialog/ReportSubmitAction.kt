/*
 * Sends the report dialog's text as feedback on a news item and shows a toast with the result.
 * submit reads the source id from the dialog and the trimmed content from its binding. It then
 * calls submitNewsFeedback through ApiCaller and switches to the main thread for each toast.
 */
package app.dialog

import app.api.ApiHolder
import com.telrenia.android.localnews.kr.databinding.CustomReportBinding
import app.network.ApiCaller
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastUtil as ToastHelper

class ReportSubmitAction(
    private val dialogFragment: CustomReportDialog,
    private val binding: CustomReportBinding
) {
    suspend fun submit() {
        val map = hashMapOf<String, String>()
        // The id is converted to text because this map holds only strings.
        map["news_id"] = dialogFragment.sourceId.toString()
        map["content"] = binding.content.text.trim().toString()
        val response = ApiCaller.request(ApiHolder, callBlock = {
            submitNewsFeedback(map)
        })
        // A call error or a missing body counts as failure. A body whose code is anything but 0
        // fails in the next branch, so only code 0 reaches the success toast.
        if (response.error != null || response.data == null) {
            // The toast is a UI call, so it is posted on the main dispatcher whatever context
            // submit runs in.
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Fail,
                    "NewsApplication.INSTANCE\u2026g.App_Report_Submit_Fail)"
                )
            }
        } else if (response.data?.code != 0) {
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Fail,
                    "NewsApplication.INSTANCE\u2026g.App_Report_Submit_Fail)"
                )
            }
        } else {
            // Reached only when there is no error and the body's code is 0.
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Success,
                    "NewsApplication.INSTANCE\u2026pp_Report_Submit_Success)"
                )
            }
        }
    }

}
