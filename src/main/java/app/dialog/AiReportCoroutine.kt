/*
 * Sends a user's report on an AI summary to the server and shows a toast with the outcome. The
 * extension function builds a request map from the given type and the dialog's summaryId, then
 * calls submitAiFeedback through ApiCaller. It switches to the main dispatcher only to show the
 * toast.
 */
package app.dialog

import app.network.ApiCaller
import app.api.ApiHolder
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastUtil as ToastHelper

suspend fun AiSummaryReportDialog.aiReport(type: Int) {
        val params = HashMap<String, Any>().apply {
            put("type", type)
            put("news_id", summaryId)
        }
        val response = ApiCaller.request(ApiHolder) {
            submitAiFeedback(params)
        }

        val rsp = response.data
        // Success needs no transport error, a non-null body and code 0. Every other case shows the
        // failure toast.
        if (response.error == null && rsp != null) {
            if (rsp.code != 0) {
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(
                        NewsApplication.INSTANCE,
                        R.string.App_Report_Submit_Fail
                    )
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(
                        NewsApplication.INSTANCE,
                        R.string.App_Report_Submit_Success
                    )
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                ToastHelper.showToast(
                    NewsApplication.INSTANCE,
                    R.string.App_Report_Submit_Fail
                )
            }
        }

    }
