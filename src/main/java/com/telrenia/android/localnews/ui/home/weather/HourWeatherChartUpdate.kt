package com.telrenia.android.localnews.ui.home.weather

import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.core.content.ContextCompat
import app.chart.HourWeatherItem
import app.resources.WeatherColorIds
import app.resources.WeatherStringIds
import app.util3.dpToPx
import com.telrenia.android.localnews.kr.databinding.ActivityWeatherDetailBinding
import com.telrenia.android.localnews.weather.data.WeatherInfo
import kotlin.math.roundToInt

/**
 * Update hour weather chart
 */
fun updateHourWeatherChart(
    activity: WeatherDetailActivity,
    list: List<WeatherInfo>
) {
    (activity.binding as ActivityWeatherDetailBinding).run {
        val view = hourWeatherView
        if (list.isNotEmpty()) {
            var maxTemp = Int.MIN_VALUE
            var minTemp = Int.MAX_VALUE
            view.items.clear()
            // Slot width is fixed at 76dp, whatever the number of hours.
            view.itemWidth = dpToPx(76)
            // Items start 10dp in, and each x is the centre of its slot: 10dp+38dp for the first,
            // 10dp+76dp+38dp for the second, in pixels.
            var x = dpToPx(10)
            // The "now" label goes to the last item when the chart is reversed
            val nowIndex: Int
            var hours = list.take(24)
            if (view.isRtl) {
                // nowIndex is set to the last position before reversing, so after the reversal it
                // still points at the first forecast, now drawn rightmost.
                nowIndex = hours.size - 1
                hours = hours.reversed()
            } else {
                nowIndex = 0
            }
            var maxIndex = 0
            for ((index, info) in hours.withIndex()) {
                if (index > 23) {
                    break
                }
                val label = if (index == nowIndex) {
                    view.context.getString(WeatherStringIds.Weather_Date_Now)
                } else {
                    "${info.showHour}:00"
                }
                val resId = info.resId
                val temp = info.main?.temp?.roundToInt() ?: 0
                // Strict greater-than keeps the first item at the peak temperature as maxIndex.
                if (temp > maxTemp) {
                    maxIndex = index
                    maxTemp = temp
                }
                if (temp < minTemp) {
                    minTemp = temp
                }
                val item = HourWeatherItem(label, resId, temp)
                val width = view.itemWidth
                item.x = width / 2.0f + x
                x += width
                view.items.add(item)
            }
            val top = maxTemp + 2
            // The bottom sits 2 below the minimum, except that a minimum of 0 or 1 clamps it to 0.
            // For example, a minimum of 5 gives 3, 1 gives 0, and -3 gives -5.
            val bottom = if (minTemp < 0 || minTemp >= 2) minTemp - 2 else 0
            val range = top - bottom
            view.items.forEachIndexed { index, item ->
                val height = view.chartHeight
                // Warmer points get smaller offsets, so they sit nearer chartTop. With a minimum
                // of 5 and a maximum of 15 the bounds are 3 and 17, so the range is 14. A
                // temperature of 15 then lands at height/7 below chartTop.
                val offset = height - (item.temp - bottom).toFloat() / range * height
                item.y = view.chartTop + offset
                if (index == maxIndex) {
                    val startY = item.y
                    val endY = dpToPx(200)
                    // The fill under the line fades from the peak's y down to 200dp, and CLAMP
                    // repeats the end colours beyond that span.
                    val topColor = ContextCompat.getColor(view.context, WeatherColorIds.hour_weather_top_shadow)
                    val bottomColor = ContextCompat.getColor(view.context, WeatherColorIds.hour_weather_bottom_shadow)
                    view.fillPaint.shader =
                        LinearGradient(0.0f, startY, 0.0f, endY, topColor, bottomColor, Shader.TileMode.CLAMP)
                }
            }
            view.hasData = true
            view.cacheDirty = true
            view.requestLayout()
            view.postInvalidate()
        }
    }
}
