package app.election.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View

/**
 * Clears the input focus of the holder's screen (such as the comment input of an article) on every
 * touch of the item, and returns false so the item still handles the touch.
 */
class ElectionNewsTouchListener(private val holder: ElectionNewsViewHolder) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        (holder.binding.root.context as? Activity)?.currentFocus?.clearFocus()
        return false
    }
}
