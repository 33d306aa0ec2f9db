package app.util3

import android.content.Context
import com.telrenia.android.localnews.kr.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date formats and day counts in the device's time zone.
 */
object DateUtils {
    fun format(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /** e.g. 2024-03-05 */
    fun formatDate(timeMillis: Long): String = format(timeMillis, "yyyy-MM-dd")

    fun formatDay(timeMillis: Long): String = formatDate(timeMillis)

    fun formatDateTime(timeMillis: Long): String = format(timeMillis, "yyyy-MM-dd HH:mm:ss")

    /** The day of the month, e.g. 5. */
    fun formatDayOfMonth(timeMillis: Long): String = format(timeMillis, "d")

    /** Today's date with its weekday, in the device's language. */
    fun formatToday(context: Context): String = android.text.format.DateUtils.formatDateTime(
        context, System.currentTimeMillis(),
        android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
    )

    private val monthNames = intArrayOf(
        R.string.month_january, R.string.month_february, R.string.month_march, R.string.month_april,
        R.string.month_may, R.string.month_june, R.string.month_july, R.string.month_august,
        R.string.month_september, R.string.month_october, R.string.month_november, R.string.month_december
    )

    /** The string resource naming the month of timeMillis. */
    fun getMonthResId(timeMillis: Long): Int =
        monthNames[Calendar.getInstance().apply { this.timeInMillis = timeMillis }.get(Calendar.MONTH)]

    fun getMonthNameId(timeMillis: Long): Int = getMonthResId(timeMillis)

    fun isSameDay(first: Long, second: Long): Boolean = formatDate(first) == formatDate(second)

    fun isToday(timeMillis: Long): Boolean = isSameDay(timeMillis, System.currentTimeMillis())

    fun getSecondsSinceMidnight(): Int {
        val now = Calendar.getInstance()
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
    }

    fun getSecondOfDay(): Int = getSecondsSinceMidnight()

    /** Calendar days from since to today, counting the first day as 1. */
    private fun dayNumber(since: Long): Int {
        fun startOfDay(timeMillis: Long) = Calendar.getInstance().apply {
            timeInMillis = timeMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val days = TimeUnit.MILLISECONDS.toDays(startOfDay(System.currentTimeMillis()) - startOfDay(since) + TimeUnit.HOURS.toMillis(1))
        return days.toInt() + 1
    }

    /** The day of the permission guide, 1 on the day it was first set up. */
    fun getPermissionGuideDays(): Int = dayNumber(MmkvStore.getLong("permission_guide_first_day", System.currentTimeMillis()))

    /** The day of use, 1 on the day the app was first opened. */
    fun getUserDays(): Int = dayNumber(MmkvStore.getLong("first_open_app_time", System.currentTimeMillis()))

    fun getDayCount(): Int = getUserDays()

    fun getAppInstallDays(): Int = getUserDays()

    /** The hour of the day at timeMillis in the zone offsetHours from UTC. */
    fun hourOfDay(timeMillis: Long, offsetHours: Int): Int =
        Calendar.getInstance(zone(offsetHours)).apply { timeInMillis = timeMillis }.get(Calendar.HOUR_OF_DAY)

    /** HH:mm at timeMillis in the zone offsetHours from UTC. */
    fun formatTime(timeMillis: Long, offsetHours: Int): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = zone(offsetHours) }.format(Date(timeMillis))

    private fun zone(offsetHours: Int): TimeZone = TimeZone.getTimeZone("GMT" + (if (offsetHours >= 0) "+" else "") + offsetHours)
}

fun Date.formatDate(pattern: String): String = DateUtils.format(time, pattern)
