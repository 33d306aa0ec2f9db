/*
 * Wraps a bitmap callback as a function object that hands each result, bitmap or null, straight to
 * it.
 */
package app.push.notify

import android.graphics.Bitmap

class BitmapCallback(private val callback: (Bitmap?) -> Unit) :
        (Bitmap?) -> Unit {
        override fun invoke(b: Bitmap?) {
            if (b != null) callback(b)
            else {
                callback(null)
            }
        }
    }
