/*
 * Starts a Glide bitmap load of the activity's current imageFile, with BitmapLoadListener attached
 * to save the result and clear the field. When imageFile is null, nothing happens.
 */
package share

import android.net.Uri
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class LoadShareImageAction(private val activity: ShareAppActivity) :
    (Uri) -> Unit {
    override fun invoke(it: Uri) {
        activity.imageFile?.let { file ->

            GlideApp
                .with(activity)
                .asBitmap()
                .load(file)
                .listener(
                    BitmapLoadListener(activity)
                )
                .submit()
        }
    }
}
