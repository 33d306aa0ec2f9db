package com.telrenia.android.localnews.widget.scrollbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll bar drawn beside a RecyclerView it is bound to. The thumb shows while the list scrolls
 * and hides DEFAULT_DELAY ms after the last scroll.
 */
class StandaloneScrollBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        const val DEFAULT_DELAY = 1500
    }

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }
    private val hideRunnable = Runnable { hideScrollBar() }
    private var recyclerView: RecyclerView? = null

    init {
        alpha = 0f
    }

    fun bind(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    showScrollBar()
                }
            }
        })
    }

    fun showScrollBar() {
        animate().cancel()
        alpha = 1f
        invalidate()
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, DEFAULT_DELAY.toLong())
    }

    fun hideScrollBar() {
        animate().alpha(0f).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rv = recyclerView ?: return
        val range = rv.computeVerticalScrollRange()
        val extent = rv.computeVerticalScrollExtent()
        if (range <= extent || height == 0) {
            return
        }
        val thumbHeight = maxOf(height.toFloat() * extent / range, width * 2f)
        val top = (height - thumbHeight) * rv.computeVerticalScrollOffset() / (range - extent)
        val radius = width / 2f
        canvas.drawRoundRect(0f, top, width.toFloat(), top + thumbHeight, radius, radius, thumbPaint)
    }
}
