package app.chart

/**
 * One hour of the hourly weather chart. x and y are its point on the chart, set by the caller
 * before drawing.
 */
class HourWeatherItem(val label: String, val iconRes: Int, val temp: Int) {
    var x = 0f
    var y = 0f
}
