/*
 * Wraps one weather reading, parsed by Gson as the field annotation shows, and turns it into
 * display strings and Android resource ids. The isNight check picks the day or night variant for
 * the icon, background and status-bar getters. Time strings turn dt from seconds to milliseconds
 * and shift it by timezoneOffset in whole hours. Call setInfo after parsing so that timezoneOffset
 * and showHour are filled. Temperature getters read WeatherConst.weatherUnitF: when it is 0 they
 * round the stored value, otherwise they convert it from Fahrenheit to Celsius, and a missing
 * value becomes 70.
 */
package com.telrenia.android.localnews.weather.data

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.telrenia.android.localnews.kr.R
import app.util3.DateUtils as TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * dt counts seconds, since every use multiplies it by 1000, and timezoneOffset counts seconds too.
 * Integer division by 3600 cuts the offset to whole hours, so 19800 (5h30m) becomes 5 and the half
 * hour is lost.
 */
data class WeatherInfo(
    val weather: WeatherType?,
    val main: WeatherMain?,
    val visibility: Float?,
    val uvi: Float?,
    val pop: Float?,
    val wind: WeatherWind?,
    val sys: SunSet?,
    @SerializedName("components") val airComponents: AirComponents?,
    val dt: Long = 0L,
    var timezoneOffset: Int = 0,
    var showHour: Int = 0
) {
    /**
     * When weather is null, each of these four getters falls back to the first background, colour
     * or icon resource.
     */
    val bgHeadResId: Int
        get() = weather?.getBgHeader(isNight())
                ?: R.drawable.bg_realistic_weather_1
    val statusBarColor: Int
        get() = weather?.getStatusColor(isNight())
                ?: R.color.realistic_weather_1_top
    val bigResId: Int
        get() = weather?.getResIdBig(isNight())
                ?: R.drawable.weather_ic_1
    val resId: Int
        get() = weather?.getResId(isNight())
                ?: R.drawable.weather_ic_1
    private val abnormalWeatherType = arrayOf("thunderstorm", "smoke", "haze", "dust", "sand", "ash", "squall", "tornado")

    /**
     * Returns false when weather is null, and also when weather.main is null, because
     * contains(null) finds nothing in the array.
     */
    val isAbnormalWeather: Boolean
        get() = weather?.let {
            abnormalWeatherType.contains(weather.main?.lowercase(Locale.ROOT))
        } ?: false

    val minTempStr: String
        get() {
            // The leading "/" lets this text follow a max temperature. In the converted branch 70
            // becomes (70 - 32) * 5 / 9 = 21.1, shown as "/21℃".
            return if (WeatherConst.weatherUnitF == 0) {
                "/" + (main?.tempMin?.roundToInt() ?: 70) + "°"
            } else {
                "/" + changeFToC(main?.tempMin ?: 70f)
            }
        }

    val currentTime: String
        get() {
            val timeMs = dt * 1000
            val hourOfDay = timezoneOffset / 3600
            return try {
                val simpleDateFormat = SimpleDateFormat("a HH:mm")
                // A negative hour keeps its own minus sign from toString, so an offset of -10800
                // gives "GMT-3:00" and 32400 gives "GMT+9:00".
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT${if (hourOfDay >= 0) "+${hourOfDay}" else hourOfDay.toString()}:00")
                simpleDateFormat.format(timeMs)
            } catch (e: Exception) {
                e.printStackTrace()
                "-:-"
            }
        }

    val currentDate: String
        get() {
            val timeMs = dt * 1000
            val hourOfDay = timezoneOffset / 3600
            return try {
                val simpleDateFormat = SimpleDateFormat("MM/dd")
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT${if (hourOfDay >= 0) "+${hourOfDay}" else hourOfDay.toString()}:00")
                simpleDateFormat.format(timeMs)
            } catch (e: Exception) {
                e.printStackTrace()
                "--"
            }
        }

    val hourForPush: String
        get() {
            return "${showHour}:00"
        }

    fun setInfo(timezoneOffset: Int) {
        this.timezoneOffset = timezoneOffset
        // showHour is computed only here, so hourForPush shows "0:00" until setInfo runs.
        showHour = TimeUtils.hourOfDay(dt * 1000, timezoneOffset / 3600)
    }

    val showUvi: String
        get() {
            return uvi?.roundToInt()?.toString() ?: "-"
        }

    val showWeekDayResId: Int
        get() {
            val timeMs = dt * 1000
            val hourOfDay = timezoneOffset / 3600
            val datesStrings = arrayOf(
                R.string.Weather_Date_Sunday,
                R.string.Weather_Date_Monday,
                R.string.Weather_Date_Tuesday,
                R.string.Weather_Date_Wednesday,
                R.string.Weather_Date_Thursday,
                R.string.Weather_Date_Friday,
                R.string.Weather_Date_Saturday
            )
            val tz = TimeZone.getTimeZone("GMT${if (hourOfDay >= 0) "+${hourOfDay}" else hourOfDay.toString()}:00")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeMs
            // Setting the zone after the instant keeps the same moment and recomputes the calendar
            // fields in that zone.
            calendar.timeZone = tz
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index into
            // datesStrings. An index outside that range returns 0, not a string resource.
            val index = calendar.get(Calendar.DAY_OF_WEEK) - 1
            return if (index !in datesStrings.indices) 0 else datesStrings[index]
        }

    val sunRiseTime: String
        get() {
            // A sunrise of 0 means the value is unknown, so a fixed time is shown in its place.
            return if (sys == null) "--"
            else if (sys.sunrise == 0L) "06:00"
            else TimeUtils.formatTime(sys.sunrise * 1000, timezoneOffset / 3600)
        }

    val sunSetTime: String
        get() {
            return if (sys == null) "--"
            else if (sys.sunset == 0L) "18:00"
            else TimeUtils.formatTime(sys.sunset * 1000, timezoneOffset / 3600)
        }

    val sunTime: String
        get() {
            return if (sys == null) ""
            else if (sys.sunrise == 0L || sys.sunset == 0L) "12h 00m"
            else {
                // Sunrise and sunset are in seconds, so their difference is a length in seconds.
                // For example 45000 gives h = 12 and m = 30, shown as "12h 30m", and 2700 gives
                // "45m".
                val timeMs = sys.sunset - sys.sunrise
                val h = timeMs / (60 * 60)
                val m = (timeMs - h * (60 * 60)) / 60
                if (h == 0L) "${m}m" else "${h}h ${m}m"
            }
        }

    val onlyMinTempStr: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                "${main?.tempMin?.roundToInt() ?: 70}°"
            } else {
                changeFToC(main?.tempMin ?: 70f)
            }
        }

    val maxTempStr: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                "${main?.tempMax?.roundToInt() ?: 70}°"
            } else {
                changeFToC(main?.tempMax ?: 70f)
            }
        }
    /**
     * Unlike maxTempStr, the converted branch here ends in a plain "°" instead of "℃".
     */
    val maxMelteVanTempStr: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                "${main?.tempMax?.roundToInt() ?: 70}°"
            } else {
                changeFToCWithoutUnit(main?.tempMax ?: 70f) + "°"
            }
        }
    val minMelteVanTempStr: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                "${main?.tempMin?.roundToInt() ?: 70}°"
            } else {
                changeFToCWithoutUnit(main?.tempMin ?: 70f) + "°"
            }
        }
    val tempStr: String
        get() {
            return temp + "°"
        }

    val temp: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                (main?.temp?.roundToInt() ?: 70).toString()
            } else {
                changeFToCWithoutUnit(main?.temp ?: 70f)
            }
        }

    val tempMelteVan: String
        get() {
            return if (WeatherConst.weatherUnitF == 0) {
                "${main?.temp?.roundToInt() ?: 70}°"
            } else {
                changeFToCWithoutUnit(main?.temp ?: 70f) + "°"
            }
        }
    /**
     * pop is read as a fraction, so 0.35 gives "35", and null gives "0".
     */
    val rainProbability: String
        get() = ((pop ?: 0f) * 100).roundToInt().toString()

    val visibilityKm: String
        get() {
            return visibility ?.let {
                // Visibility is read as metres, so 8500 gives "8.5". The number is formatted with
                // the default locale, which may put a comma in place of the dot.
                String.format("%.1f", it / 1000)
            } ?: "-"
        }

    fun getUviUnit(context: Context): String {
        return uvi ?.let {
            when {
                // The bands are half-open, so 2.99 gives Unit1 and 3.0 gives Unit2. Negative
                // values and values of 11 or more fall through to Unit5.
                it >= 0F && it < 3F -> R.string.Weather_Ultraviolet_Unit1
                it >= 3F && it < 6F -> R.string.Weather_Ultraviolet_Unit2
                it >= 6F && it < 8F -> R.string.Weather_Ultraviolet_Unit3
                it >= 8F && it < 11F -> R.string.Weather_Ultraviolet_Unit4
                else -> R.string.Weather_Ultraviolet_Unit5
            }.let { resId -> context.getString(resId) }
        } ?: ""
    }

    /**
     * The arithmetic is done in Double, then rounded half up, so 33°F gives 0.56, shown as "1℃".
     */
    private fun changeFToC(f: Float): String {
        val c = (f - 32) * 5 / 9.0
        return c.roundToInt().toString() + "℃"
    }

    private fun changeFToCDot(f: Float): String {
        val c = (f - 32) * 5 / 9.0
        return c.roundToInt().toString() + "℃"
    }

    private fun changeFToCWithoutUnit(f: Float): String {
        val c = (f - 32) * 5 / 9.0
        return c.roundToInt().toString()
    }
    val isNightBackgroundFromNet: Boolean
        get() = isNight()

    // Uses sunrise/sunset when known, otherwise treats hours outside 6..17 as night.
    private fun isNight(): Boolean {
        if (sys != null && sys.sunrise != 0L) {
            // dt and the sun times are compared in seconds, and the range includes both ends. A
            // reading exactly at sunset still counts as day.
            return !(dt in sys.sunrise..sys.sunset)
        } else {
            val timeMs = dt * 1000
            val hourOfDay = timezoneOffset / 3600
            try {
                val hour = TimeUtils.hourOfDay(timeMs, hourOfDay)
                // Hours 6 through 17 count as day. If hourOfDay throws, the exception is printed
                // and the code reaches the final return, which treats the reading as day.
                return !(hour in 6..17)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return false

    }

}
