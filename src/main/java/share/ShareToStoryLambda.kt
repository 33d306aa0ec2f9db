/*
 * Sends an image Uri to the Facebook stories intent along with this app's Facebook app id. If no
 * activity resolves the intent, it shows an install toast instead.
 */
package share

import android.content.Intent
import android.net.Uri
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import java.io.File

class ShareToStoryLambda(private val activity: ShareAppActivity) : Function2<File, Uri, Unit> {

    override fun invoke(file: File, uri: Uri) {
        val appId = activity.getString(R.string.facebook_app_id)
        val intent = Intent("com.facebook.stories.ADD_TO_STORY")
        intent.setDataAndType(uri, "image/jpeg")
        // The read grant lets the receiving app open the content Uri, and assigning flags replaces
        // any flags set before.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", appId)
        // A null result from resolveActivity means no installed activity handles the stories
        // action.
        val installedApp = activity.packageManager.resolveActivity(intent, 0) != null
        if (installedApp) {
            activity.startActivityForResult(intent, 0)
        }
        if (!installedApp) {
            showToastRes(R.string.App_Share_install)
        }
    }
}
