/*
 * Reports a failed Glide image load to a HotCommentNewsPushActivity with the stored push id and
 * message.
 */
package app.push

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.ui.push.HotCommentNewsPushActivity
import com.bumptech.glide.request.RequestListener

class ImageLoadListener(
    val activity: HotCommentNewsPushActivity,
    val pushId: Int,
    val message: String
) : RequestListener<Drawable> {
    /**
     * Returning true marks the failure handled, so Glide does not apply the target's error
     * drawable.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        activity.onImageLoadFailed(pushId, message)
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        return false
    }
}
