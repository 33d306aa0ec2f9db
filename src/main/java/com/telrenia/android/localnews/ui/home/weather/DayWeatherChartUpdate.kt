/*
 * Fills the weather detail screen's daily chart from a list of daily forecasts. The first entry
 * supplies today's sunrise, sunset and sun time. Each entry becomes a chart item with a label, an
 * icon and rounded low and high temperatures, while rain days and the coldest day are counted
 * along the way. Lows and highs are then turned into vertical ratios over a padded range, and the
 * widest texts are recorded for layout. needMeasure, needRedraw, requestLayout and postInvalidate
 * make the view measure and draw again. The summary texts at the end are set even for an empty
 * list, from values the view already held.
 */
package com.telrenia.android.localnews.ui.home.weather

import app.chart.DayWeatherItem
import app.resources.WeatherStringIds
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityWeatherDetailBinding
import com.telrenia.android.localnews.weather.data.WeatherInfo
import kotlin.math.roundToInt

/**
 * Update day weather chart
 */
fun updateDayWeatherChart(
    list: List<WeatherInfo>,
    activity: WeatherDetailActivity
) {
    (activity.binding as ActivityWeatherDetailBinding).apply {
        if (list.isNotEmpty()) {
            val todayWeather = list[0]
            tvSunrise.text = todayWeather.sunRiseTime
            tvSunset.text = todayWeather.sunSetTime
            tvSunTime.text = todayWeather.sunTime
        }
        val view = dayWeatherView
        if (list.isNotEmpty()) {
            var maxTemp = Int.MIN_VALUE
            var minTemp = Int.MAX_VALUE
            // These totals are reset on each call so they don't carry over from a previous list.
            view.mMinTemp = 0
            view.mMinTempDate = ""
            view.rainDays = 0
            view.items.clear()
            list.forEachIndexed { index, info ->
                val label = when (index) {
                    0 -> view.context.getString(WeatherStringIds.Weather_Date_Today)
                    else -> view.context.getString(info.showWeekDayResId)
                }
                val resId = info.resId
                if (info.weather?.isRainDay() ?: false) {
                    view.rainDays++
                }
                // A missing temperature counts as 0.
                val low = info.main?.tempMin?.roundToInt() ?: 0
                val high = info.main?.tempMax?.roundToInt() ?: 0
                if (high > maxTemp) {
                    maxTemp = high
                }
                // Strict less-than keeps the earliest day when several days share the lowest
                // value.
                if (low < minTemp) {
                    view.mMinTemp = low
                    view.mMinTempDate = info.currentDate
                    minTemp = low
                }
                view.items.add(DayWeatherItem(label, resId, low, high))
            }
            // Two degrees of padding on each side keep points off the chart edges. For lows and
            // highs between 10 and 20 the bounds become 8 and 22, so the range is 14. A low of 10
            // then gets minRatio 1-2/14≈0.857.
            maxTemp += 2
            minTemp -= 2
            val range = maxTemp - minTemp
            for (item in view.items) {
                val scale = range * 1.0
                item.minRatio = 1.0 - (item.minTemp - minTemp) / scale
                item.maxRatio = 1.0 - (item.maxTemp - minTemp) / scale
                val labelWidth = view.labelPaint.measureText(item.label)
                // These widest-width fields are never reset here, so across calls they only grow.
                if (labelWidth > view.maxLabelWidth) {
                    view.maxLabelWidth = labelWidth
                }
                val minTempWidth = view.tempPaint.measureText(item.minTempText())
                if (minTempWidth > view.maxMinTempWidth) {
                    view.maxMinTempWidth = minTempWidth
                }
                val maxTempWidth = view.tempPaint.measureText(item.maxTempText())
                if (maxTempWidth > view.maxMaxTempWidth) {
                    view.maxMaxTempWidth = maxTempWidth
                }
            }
            view.needMeasure = true
            view.needRedraw = true
            view.requestLayout()
            view.postInvalidate()
        }
        tvMinTemp.text = dayWeatherView.minTemp
        val date = dayWeatherView.mMinTempDate
        tvMinTempDate.text = activity.getString(R.string.Weather_Seven_Min, date)
        tvRainDays.text =
            activity.getString(R.string.Weather_Rain_Day, dayWeatherView.rainDays.toString())
    }
}
