package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Layout of the push banner. A sideways swipe past a third of the width dismisses it
 * (onFinish); a shorter one springs back. A tap without a swipe is reported as onSwipeBack.
 * While dragging, onSwipeProgress gets the share of the width still covered (1 at rest, 0 gone).
 */
class SwipeBackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onSwipeBack()
        fun onSwipeProgress(f: Float)
        fun onFinish()
    }

    private var listener: SwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setSwipeBackListener(listener: SwipeListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawX - downX) > touchSlop) dragging = true
        }
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.rawX - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(dx) > touchSlop) dragging = true
                if (dragging) {
                    translationX = dx
                    listener?.onSwipeProgress(progress(dx))
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging && abs(event.rawY - downY) <= touchSlop) {
                    listener?.onSwipeBack()
                } else if (abs(dx) > width / 3f) {
                    animate().translationX(if (dx > 0) width.toFloat() else -width.toFloat())
                        .withEndAction { listener?.onFinish() }.start()
                } else {
                    springBack()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                springBack()
                dragging = false
            }
        }
        return true
    }

    private fun springBack() {
        animate().translationX(0f).start()
        listener?.onSwipeProgress(1f)
    }

    private fun progress(dx: Float): Float =
        if (width == 0) 1f else (1f - abs(dx) / width).coerceIn(0f, 1f)
}
