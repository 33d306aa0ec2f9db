package app.util3

import android.view.View

/**
 * Watches the layouts of a content view to tell when the soft keyboard shows or hides. On every
 * layout KeyboardVisibilityListener stores the visible frame's bottom in lastVisibility and calls
 * onLayoutChange with the covered height and whether the keyboard is shown.
 */
class LayoutWatcher(@JvmField val view: View) {

    @JvmField
    var lastVisibility = 0

    @JvmField
    var onLayoutChange: ((Int, Boolean) -> Unit)? = null

    val layoutListener = KeyboardVisibilityListener(this)

    val rootView: View get() = view

    /** Bottom edge of the visible window frame at the last layout, in px. */
    val visibleHeight: Int get() = lastVisibility

    var onKeyboardChanged: ((Int, Boolean) -> Unit)?
        get() = onLayoutChange
        set(value) {
            onLayoutChange = value
        }

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setOnLayoutChange(listener: (Int, Boolean) -> Unit) {
        onLayoutChange = listener
    }
}
