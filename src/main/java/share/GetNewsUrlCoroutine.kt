/*
 * Looks up a share URL off the main thread while a pending dialog is shown, then reports the
 * result on the main thread. Dialog handling and both callbacks run on Dispatchers.Main, and the
 * lookup runs on Dispatchers.IO.
 */
package share

import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import com.telrenia.android.localnews.ui.share.realGetShareUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNewsUrlCoroutine(
    private val activity: ShareAppActivity,
    private val url: String,
    private val onFailure: (() -> Unit)?,
    private val onSuccess: (String) -> Unit
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            activity.showPendingDialog()
        }
        val string = withContext(Dispatchers.IO) { realGetShareUrl(activity, url) }
        withContext(Dispatchers.Main) {
            if (activity.dialogHelper.isShowing()) {
                activity.dialogHelper.dismiss()
            }
            // An empty string counts as failure. If there is no onFailure handler, a network-error
            // toast is shown instead. Any non-empty string goes to onSuccess.
            if (string.isEmpty()) {
                if (onFailure != null) {
                    onFailure()
                } else {
                    showToastRes(R.string.App_NetWorkError)
                }
            } else {
                onSuccess(string)
            }
        }
    }
}
