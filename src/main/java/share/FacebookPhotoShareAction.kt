package share

import android.net.Uri
import com.telrenia.android.localnews.ui.share.ShareResultCallback
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import app.share2.ShareInstances

internal class FacebookPhotoShareAction(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {

    /**
     * Registers ShareResultCallback with ShareInstances.callbackManager before the photo content
     * is handed to the dialog.
     */
    override fun invoke(uri: Uri) {
        // Share the image as a single-photo post through the Facebook share dialog.
        val dialog = i9.d_2(activity, i9.d_2.i)
        dialog.c(ShareInstances.callbackManager, ShareResultCallback())
        val photoBuilder = h9.i_2.a_2()
        // The photo is constructed from the builder, so the uri is set first.
        photoBuilder.c = uri
        val photo = h9.i_2(photoBuilder)
        val contentBuilder = h9.j_2.a_2()
        contentBuilder.a(photo)
        dialog.e(h9.j_2(contentBuilder), com.facebook.internal.l_2.e)
    }
}
