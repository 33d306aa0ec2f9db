package share

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import y7.h_2

class GlideImageCallback(val callback: (Drawable?) -> Unit) :
    h_2<Drawable> {
    /**
     * A failed load reaches the callback as null rather than as an exception.
     */
    override fun g(
        e: GlideException?,
    ): Boolean {
        callback(null)
        return false
    }

    override fun b(
        resource: Drawable?,
    ): Boolean {
        callback(resource)
        return false
    }
}
