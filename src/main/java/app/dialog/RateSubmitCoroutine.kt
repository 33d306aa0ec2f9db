/*
 * Sends the trimmed review text to the feedback API. On success it clears recordDismissTime, calls
 * finishReview on ScoreDialog and shows a success toast; on failure it shows a failure toast.
 */
package app.dialog

import app.api.ApiHolder
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding
import app.network.ApiCaller
import app.util3.showToastText

class RateSubmitCoroutine(
    private val fragment: ScoreDialog,
    private val binding: RateDialogBinding
) {

    suspend fun submit() {
        // request returns a response/error pair, and the call counts as successful only when error
        // is null and response is not.
        val (response, error) = ApiCaller.request(ApiHolder) {
            submitFeedback(java.util.HashMap<String, String>().apply {
                this["content"] = binding.reviewContent.text.toString().trim()
            })
        }
        try {
            if (error == null && response != null) {
                // Set before finishReview runs, so that call already sees it as false.
                fragment.recordDismissTime = false
                fragment.finishReview()
                val text = fragment.getString(R.string.App_Ratting_Success)
                showToastText(text)
            } else {
                val text = fragment.getString(R.string.App_Common_Action_Fail)
                showToastText(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
