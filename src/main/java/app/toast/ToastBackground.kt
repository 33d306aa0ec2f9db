package app.toast

import android.content.Context
import android.graphics.drawable.GradientDrawable

/**
 * Dark rounded background of the app's toasts; radius is in px.
 */
class ToastBackground(context: Context, radius: Int) : GradientDrawable() {
    init {
        setColor(0xCC000000.toInt())
        cornerRadius = radius.toFloat()
    }
}
