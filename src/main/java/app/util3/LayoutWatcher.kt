package app.util3

import android.view.View

/**
 * Watches the layout of a window's content view. On every layout it reports the height the soft
 * keyboard covers and whether that counts as the keyboard being shown (KeyboardVisibilityListener).
 */
class LayoutWatcher(@JvmField val view: View) {
    /** Bottom edge of the visible frame at the last layout, in pixels. */
    @JvmField
    var lastVisibility = 0

    @JvmField
    var onLayoutChange: ((Int, Boolean) -> Unit)? = null

    val layoutListener = KeyboardVisibilityListener(this)

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setOnLayoutChange(listener: (Int, Boolean) -> Unit) {
        onLayoutChange = listener
    }
}
