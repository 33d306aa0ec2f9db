package drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The refresh icon: draws icon turned by rotationDegrees around its centre.
 */
class RecoveryDrawable(resources: Resources, private val icon: Drawable?) : Drawable() {
    var rotationDegrees = 0f

    override fun draw(canvas: Canvas) {
        val icon = icon ?: return
        icon.bounds = bounds
        canvas.save()
        canvas.rotate(rotationDegrees, bounds.exactCenterX(), bounds.exactCenterY())
        icon.draw(canvas)
        canvas.restore()
    }

    override fun getIntrinsicWidth() = icon?.intrinsicWidth ?: -1

    override fun getIntrinsicHeight() = icon?.intrinsicHeight ?: -1

    override fun setAlpha(alpha: Int) {
        icon?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        icon?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
