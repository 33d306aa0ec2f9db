/*
 * Requests a bitmap through the shared Glide request manager held by NotificationHelper. The image
 * is sized in pixels from dp, center-cropped and optionally rounded, then handed to the caller's
 * block through BitmapTarget.
 */
package app.push.notify

import app.push.notify.NotificationHelper as PushNotificationCreator
import android.graphics.Bitmap
import app.util3.dpToPx
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telrenia.android.localnews.kr.R

fun loadBitmapAsync(w: Float, h: Float, url: String, corner: Float, block: ((Bitmap?) -> Unit)) {
        // Width and height are dp values turned into a pixel override. The loading drawable serves
        // as both placeholder and error image, but BitmapTarget still reports a failure as null.
        PushNotificationCreator.requestManager.asBitmap()
            .override(dpToPx(w).toInt(), dpToPx(h).toInt())
            .load(url)
            .placeholder(R.drawable.resident_notification_news_loading)
            .error(R.drawable.resident_notification_news_loading)
            .apply(
                if (corner > 0f) {
                    // A positive corner radius in dp adds rounded corners after the center crop,
                    // for example 8f rounds by dpToPx(8f) pixels.
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(dpToPx(corner).toInt())
                    )
                } else {
                    // A zero or negative corner gives a center crop with no rounding.
                    RequestOptions().transform(CenterCrop())
                }
            )
            .into(BitmapTarget(block))
    }
