/*
 * Bitmap callback that forwards a non-null bitmap unchanged. On null it makes a second request for
 * url at a fixed 94 by 64 through NotificationHelper.loadBitmap and forwards that result, or null,
 * instead.
 */
package app.push.notify

import app.push.notify.NotificationHelper as PushNotificationCreator
import android.graphics.Bitmap

class LoadBitmapFallback(private val callback: (Bitmap?) -> Unit, private val url: String) :
        (Bitmap?) -> Unit {
        private val w = 94f
        private val h = 64f
        override fun invoke(b: Bitmap?) {
            if (b != null) callback(b)
            else {
                PushNotificationCreator.loadBitmap(url, w, h) {
                    if (it != null) callback(it)
                    else callback(null)
                }
            }
        }
    }
