/*
 * Copies a share URL to the system clipboard as plain text, then confirms with a toast. As a
 * String-to-Unit function, it can be passed wherever a URL callback is expected.
 */
package share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class CopyLinkLambda(private val activity: ShareAppActivity) : Function1<String, Unit> {

    override fun invoke(url: String) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", url)
        // This replaces whatever the clipboard held before; the confirmation toast shows only
        // after the clip is set.
        cm.setPrimaryClip(clip)

        showToastRes(R.string.App_Share_Copied)
    }

}
