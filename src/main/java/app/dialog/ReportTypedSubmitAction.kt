/*
 * Sends the report text as AI feedback tagged with type 0 and shows a toast with the result on the
 * main thread. The map takes values of any type, so the source id goes in as-is rather than as a
 * string. ApiCaller.request runs submitAiFeedback, and its response leads to one of three
 * outcomes, two of which show the same failure toast.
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

class ReportTypedSubmitAction(
    private val dialogFragment: CustomReportDialog,
    private val binding: CustomReportBinding
) {
    suspend fun submit() {
        val map = hashMapOf<String, Any>()
        // Every request from this class carries type 0.
        map["type"] = 0
        map["news_id"] = dialogFragment.sourceId
        map["content"] = binding.content.text.trim().toString()
        val response = ApiCaller.request(ApiHolder, callBlock = {
            submitAiFeedback(map)
        })
        // Failure when the call errored or returned no body. For example, a body with code 3
        // passes this check but fails in the next branch.
        if (response.error != null || response.data == null) {
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Fail,
                    "NewsApplication.INSTANCE\u2026g.App_Report_Submit_Fail)"
                )
            }
        } else if (response.data?.code != 0) {
            // Same failure toast as above, here for a body that arrived with a nonzero code.
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Fail,
                    "NewsApplication.INSTANCE\u2026g.App_Report_Submit_Fail)"
                )
            }
        } else {
            // Reached only when there is a body with code 0 and no error.
            withContext(Dispatchers.Main) {
                ToastHelper.show(
                    NewsApplication.INSTANCE, R.string.App_Report_Submit_Success,
                    "NewsApplication.INSTANCE\u2026pp_Report_Submit_Success)"
                )
            }
        }
    }

}
