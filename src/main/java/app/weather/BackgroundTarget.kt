/*
 * Receives the loaded weather background bitmap from Glide and paints it as the background of the
 * activity's background view. The image is scaled to cover the view while keeping its aspect
 * ratio, then centered, so any overflow is cropped equally on both sides. Any exception while
 * drawing is printed and the background is left unchanged.
 */
package app.weather

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

internal class BackgroundTarget(private val activity: WeatherDetailActivity) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            val containerWidth = activity.binding.background.width
            val containerHeight = activity.binding.background.height
            val resourceWidth: Int = resource.width
            val resourceHeight: Int = resource.height
            var canvasBitmap: Bitmap? = null
            // A zero-sized bitmap skips drawing, leaving canvasBitmap null for the drawable below.
            if (resourceWidth != 0 && resourceHeight != 0) {
                // scale so the image covers the canvas, then center it
                var containerRatio = containerWidth.toFloat() / resourceWidth
                val otherRatio = containerHeight.toFloat() / resourceHeight
                // The larger of the two ratios wins, so both sides reach at least the view's size.
                if (containerRatio < otherRatio) {
                    containerRatio = otherRatio
                }

                val targetWidth = resourceWidth * containerRatio
                val targetHeight = containerRatio * resourceHeight
                // Example: a 1080x1920 view and a 1000x1000 image give ratios 1.08 and 1.92; 1.92
                // makes it 1920x1920, so left is -420 and top is 0.
                val targetLeft = (containerWidth - targetWidth) / 2
                val targetTop = (containerHeight - targetHeight) / 2

                val dstRect =
                    RectF(targetLeft, targetTop, targetWidth + targetLeft, targetHeight + targetTop)

                // Bitmap.createBitmap rejects a zero width or height, so a view that has not been
                // laid out yet ends up in the catch.
                canvasBitmap = Bitmap.createBitmap(
                    containerWidth,
                    containerHeight,
                    resource.config
                )
                val canvas = Canvas(canvasBitmap)
                canvas.drawBitmap(resource, null, dstRect, null)
            }

            activity.binding.background.background = BitmapDrawable(activity.resources, canvasBitmap)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
