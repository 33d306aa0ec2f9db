package share

import android.content.Intent
import android.net.Uri
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.util3.showToastRes

internal class ImageChooserFallbackAction(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {


    override fun invoke(uri: Uri) {
        // Stays true once the chooser opens, even if the user then cancels it; only a thrown error
        // clears it.
        var success = true
        try {
            val context = activity
            context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, uri)
                    },
                    context.getString(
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
