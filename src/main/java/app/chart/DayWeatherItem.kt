package app.chart

import com.telrenia.android.localnews.weather.data.WeatherConst
import kotlin.math.roundToInt

/**
 * One day of the daily weather chart. minRatio and maxRatio place its low and high on the
 * temperature range, 0 being the top (hottest) end; the caller sets them.
 */
class DayWeatherItem(val label: String, val iconRes: Int, val minTemp: Int, val maxTemp: Int) {
    var minRatio = 0.0
    var maxRatio = 0.0

    fun minTempText() = tempText(minTemp)

    fun maxTempText() = tempText(maxTemp)

    companion object {
        /** Shown as stored with weatherUnitF 0, otherwise converted as HourWeatherView does. */
        fun tempText(temp: Int): String = if (WeatherConst.weatherUnitF == 0) {
            "$temp°"
        } else {
            "${((temp - 32) * 5 / 9.0).roundToInt()}°"
        }
    }
}
