/*
 * Bitmap callback that forwards a non-null bitmap unchanged. On null it loads the news item's
 * orgImgUrl at a fixed 94 by 64 through NotificationHelper.loadBitmap and forwards that bitmap, or
 * null, to the wrapped callback.
 */
package app.push.notify

import app.push.notify.NotificationHelper as PushNotificationCreator
import android.graphics.Bitmap
import com.telrenia.android.localnews.model.News

class NewsImageFallback(private val callback: (Bitmap?) -> Unit, private val news: News) :
        (Bitmap?) -> Unit {
        private val w = 94f
        private val h = 64f
        override fun invoke(b: Bitmap?) {
            if (b != null) callback(b)
            else {
                PushNotificationCreator.loadBitmap(news.orgImgUrl, w, h) {
                    if (it != null) callback(it)
                    else callback(null)
                }
            }
        }
    }
