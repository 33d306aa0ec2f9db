package share

import android.content.Intent
import android.net.Uri
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

internal class ImageChooserShareAction(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {


    override fun invoke(uri: Uri) {
        // Only the catch clears this flag, so a chooser the user dismisses still counts as
        // success.
        var success = true
        try {
            val context = activity
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(
                        R.string.App_Share,
                        context.getString(R.string.App_Name)
                    )
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            success = false
        }
        if (!success) {
            showToastRes(R.string.App_Share_install)
        }
    }

}
