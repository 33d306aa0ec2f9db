package widget.animation

import android.graphics.Rect
import android.view.View

class ItemClipper(val view: View) {
    /**
     * A new Rect is all zeros and so empty; skipDraw stays true until it is set.
     */
    val clipRect = Rect()

    var clipEnabled: Boolean = false

    // Nothing is visible when the clip is empty or lies outside the view's height.
    val skipDraw: Boolean
        get() = clipRect.isEmpty || clipRect.top >= view.height || clipRect.bottom <= 0

    override fun toString(): String {
        return "ItemClipper(clipRect=$clipRect,skipDraw=$skipDraw)"
    }
}
