/*
 * Turns Glide's request listener into one callback that gets the drawable on success or null on
 * failure.
 */
package share

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

class GlideImageCallback(val callback: (Drawable?) -> Unit) :
    RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean,
    ): Boolean {
        callback(null)
        // Returning false in both methods lets Glide go on with its normal handling of the
        // resource or error.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean,
    ): Boolean {
        callback(resource)
        return false
    }
}
