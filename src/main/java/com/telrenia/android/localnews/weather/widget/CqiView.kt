package com.telrenia.android.localnews.weather.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util3.dpToPx

/**
 * Air-quality bar: a track filled to progress (0..1 of maxAqi) in progressColor, with a round
 * indicator at the end of the fill. The weather page sets the values, then invalidates.
 */
class CqiView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Highest AQI the bar shows; the last colour band runs from 150 to it. */
    val maxAqi = 250

    /** Width of one AQI colour band. */
    val aqiStep = 50f

    var progress = 0f
    var progressColor = Color.GRAY
    var hasValue = false
    var showIndicator = false

    private val barHeight = 6.dpToPx()
    private val indicatorRadius = 7.dpToPx()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((indicatorRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft + indicatorRadius
        val right = width - paddingRight - indicatorRadius
        val centerY = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawRoundRect(left, centerY - barHeight / 2, right, centerY + barHeight / 2, barHeight / 2, barHeight / 2, paint)
        if (!hasValue) return
        val end = left + (right - left) * progress.coerceIn(0f, 1f)
        paint.color = progressColor
        canvas.drawRoundRect(left, centerY - barHeight / 2, end, centerY + barHeight / 2, barHeight / 2, barHeight / 2, paint)
        if (showIndicator) {
            canvas.drawCircle(end, centerY, indicatorRadius, paint)
        }
    }
}
