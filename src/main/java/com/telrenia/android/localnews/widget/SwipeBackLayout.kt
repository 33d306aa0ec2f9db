package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Container of the top push banner. Dragging it up by a third of its height or more dismisses it
 * (onFinish); a tap, or a drag down by that much, opens it (onSwipeBack). While dragging up the
 * listener gets the remaining fraction, 1 at rest and 0 fully off.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onSwipeBack()
        fun onSwipeProgress(f: Float)
        fun onFinish()
    }

    private var listener: SwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false

    fun setSwipeBackListener(listener: SwipeListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawY - downY) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dy = event.rawY - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(dy) > touchSlop) dragging = true
                if (dragging && dy < 0 && height > 0) {
                    translationY = dy
                    listener?.onSwipeProgress(1f - minOf(1f, -dy / height))
                }
            }
            MotionEvent.ACTION_UP -> {
                val threshold = height / 3f
                when {
                    dragging && dy <= -threshold -> listener?.onFinish()
                    !dragging || dy >= threshold -> listener?.onSwipeBack()
                    else -> reset()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                reset()
                dragging = false
            }
        }
        return true
    }

    private fun reset() {
        translationY = 0f
        listener?.onSwipeProgress(1f)
    }
}
