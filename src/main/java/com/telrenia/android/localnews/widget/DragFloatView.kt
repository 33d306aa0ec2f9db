/*
 * Floating view that follows the finger inside its parent and snaps to the nearer left or right
 * side when released. A tap while it rests at a side counts as a click. The last raw position, a
 * dragging flag and the parent size are set on each down, and the move and up steps rely on those
 * values. onClickLister is lateinit and must be set before such a tap.
 */
package com.telrenia.android.localnews.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.sqrt

class DragFloatView(ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs) {
    private var lastRawX = 0
    private var lastRawY = 0
    private var isDragging = false
    private var parentHeight:Int = 0
    private var parentWidth:Int = 0

    lateinit var onClickLister: () -> Unit

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDragging = false
                // Stops the parent from intercepting the gesture, so scrolling containers do not
                // take over the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                lastRawX = rawX
                lastRawY = rawY
                if (parent != null) {
                    val group = parent as ViewGroup
                    parentHeight = group.height
                    parentWidth = group.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val wasDragging = isDragging
                // A move counts as a drag only when the parent size is known and the move is large
                // enough.
                isDragging = parentHeight > 0 && parentWidth != 0
                val dx = rawX - lastRawX
                val dy = rawY - lastRawY
                // Moves under 10 px from the last applied position are ignored without updating
                // it, so small steps add up. For example, dx 3 and dy 4 give 5 and are skipped,
                // while dx 6 and dy 8 give 10 and move the view.
                if (sqrt((dx * dx + dy * dy).toDouble()).toInt() < 10) {
                    isDragging = wasDragging
                    return true
                }

                var nextX = x + dx
                var nextY = y + dy
                // Keeps x between 0 and parentWidth minus width, and y between 0 and parentHeight
                // minus height, so the view stays fully inside the parent.
                if (nextX < 0f) {
                    nextX = 0f
                } else if (nextX > parentWidth-width) {
                    nextX = (parentWidth-width).toFloat()
                }
                if (nextY < 0f) {
                    nextY = 0f
                } else if (nextY + height > parentHeight) {
                    nextY = (parentHeight-height).toFloat()
                }

                x = nextX
                y = nextY
                lastRawX = rawX
                lastRawY = rawY
            }
            MotionEvent.ACTION_UP -> {
                // A tap on the view while it rests at a side counts as a click
                if (!isDragging) {
                    if (x == 0f || x == (parentWidth-width).toFloat()) {
                        isPressed = false
                        onClickLister.invoke()
                        return false
                    }
                }
                isPressed = false
                // Snap to the nearer side of the parent
                if (rawX >= parentWidth / 2) {
                    animate().setInterpolator(DecelerateInterpolator()).setDuration(500).xBy(parentWidth-width-x).start()
                } else {
                    ObjectAnimator.ofFloat(this, "x", *floatArrayOf(x, 0f))
                        .apply {
                            interpolator = DecelerateInterpolator()
                            duration = 500L
                        }
                        .start()
                }
            }
            else -> {}
        }
        return true
    }
}
