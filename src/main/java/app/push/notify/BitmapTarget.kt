/*
 * Adapts a Glide CustomTarget to a plain bitmap callback. A loaded bitmap is passed to the
 * callback, and a failed load passes null. In both cases the call runs inside a coroutine launched
 * in NewsCoroutines.ioScope, not directly in Glide's own callback.
 */
package app.push.notify

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.util3.NewsCoroutines
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.launch

class BitmapTarget(private val callback: (Bitmap?) -> Unit) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            NewsCoroutines.ioScope.launch {
                Thread.currentThread().name
                callback(resource)
            }
        }

        /**
         * Clearing the load does nothing, so the callback never hears of it and the placeholder is
         * not used.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {
            NewsCoroutines.ioScope.launch {
                Thread.currentThread().name
                callback(null)
            }
        }
    }
