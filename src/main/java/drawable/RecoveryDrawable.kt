package drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * The refresh icon of the bottom bar, drawn turned by rotationDegrees about its centre.
 */
class RecoveryDrawable(resources: Resources, drawable: Drawable?) : DrawableWrapper(drawable) {
    var rotationDegrees = 0f

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.rotate(rotationDegrees, bounds.exactCenterX(), bounds.exactCenterY())
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
