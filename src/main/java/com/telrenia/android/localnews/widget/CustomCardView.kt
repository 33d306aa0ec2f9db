/*
 * Card that reports each touch gesture ending in a lift as either a tap or a horizontal swipe,
 * through a callback set with setOnTouchCall.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.cardview.widget.CardView

class CustomCardView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {
    private var onTouchCall: ((Boolean, Int) -> Unit)? = null
    private var downX = 0f

    fun setOnTouchCall(call: (Boolean, Int) -> Unit) {
        onTouchCall = call
    }

    /**
     * A tap calls back with false; a sideways swipe with true and 1 for left, 2 for right.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - downX
                if (Math.abs(dx) > ViewConfiguration.get(context).scaledTouchSlop) onTouchCall?.invoke(true, if (dx < 0) 1 else 2)
                else onTouchCall?.invoke(false, 0)
            }
        }
        // Consuming every event, the down included, is what makes the later up arrive here. With a
        // slop of 16 px, a dx of -40 reports (true, 1).
        return true
    }
}
