package com.telrenia.android.localnews.weather.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import app.base.ColorRes
import app.chart.DayWeatherItem
import app.resources.WeatherColorIds
import app.util3.dpToPx

/**
 * Daily weather chart: one row per day with its label, icon, low, a bar spanning low to high on
 * the week's temperature range, and high. updateDayWeatherChart fills items and the summary
 * values, then sets needMeasure and needRedraw.
 */
class DayWeatherView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val items = ArrayList<DayWeatherItem>()
    var mMinTemp = 0
    var mMinTempDate = ""
    var rainDays = 0

    val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val tempPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var maxLabelWidth = 0f
    var maxMinTempWidth = 0f
    var maxMaxTempWidth = 0f
    var needMeasure = false
    var needRedraw = false

    private val rowHeight = 48.dpToPx()
    private val iconSize = 24.dpToPx()
    private val gap = 12.dpToPx()

    /** The lowest low of the listed days, as shown text. */
    val minTemp: String
        get() = DayWeatherItem.tempText(mMinTemp)

    init {
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        labelPaint.color = ContextCompat.getColor(context, ColorRes.t1)
        labelPaint.textSize = textSize
        tempPaint.color = ContextCompat.getColor(context, ColorRes.t1)
        tempPaint.textSize = textSize
        trackPaint.color = ContextCompat.getColor(context, WeatherColorIds.hour_weather_bottom_shadow)
        trackPaint.strokeWidth = 4.dpToPx()
        trackPaint.strokeCap = Paint.Cap.ROUND
        barPaint.color = ContextCompat.getColor(context, WeatherColorIds.hour_line_color)
        barPaint.strokeWidth = 4.dpToPx()
        barPaint.strokeCap = Paint.Cap.ROUND
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = resolveSize((rowHeight * items.size).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
        needMeasure = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val iconLeft = paddingLeft + maxLabelWidth + gap
        val minRight = iconLeft + iconSize + gap + maxMinTempWidth
        val barStart = minRight + gap
        val barEnd = width - paddingRight - maxMaxTempWidth - gap
        items.forEachIndexed { index, item ->
            val centerY = rowHeight * index + rowHeight / 2
            val textY = centerY - (labelPaint.descent() + labelPaint.ascent()) / 2
            canvas.drawText(item.label, paddingLeft.toFloat(), textY, labelPaint)
            ContextCompat.getDrawable(context, item.iconRes)?.let {
                it.setBounds(
                    iconLeft.toInt(), (centerY - iconSize / 2).toInt(),
                    (iconLeft + iconSize).toInt(), (centerY + iconSize / 2).toInt()
                )
                it.draw(canvas)
            }
            val minText = item.minTempText()
            canvas.drawText(minText, minRight - tempPaint.measureText(minText), textY, tempPaint)
            canvas.drawLine(barStart, centerY, barEnd, centerY, trackPaint)
            // A ratio of 0 is the hot end, so the low sits left of the high.
            val span = barEnd - barStart
            val lowX = barStart + span * (1 - item.minRatio).toFloat()
            val highX = barStart + span * (1 - item.maxRatio).toFloat()
            canvas.drawLine(lowX, centerY, highX, centerY, barPaint)
            canvas.drawText(item.maxTempText(), barEnd + gap, textY, tempPaint)
        }
        needRedraw = false
    }
}
