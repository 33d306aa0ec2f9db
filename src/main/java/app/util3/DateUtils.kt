package app.util3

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

    /** Today's date in the device's long date form, as the splash shows it. */
    fun formatToday(context: android.content.Context): String =
        android.text.format.DateFormat.getLongDateFormat(context).format(Date())

    fun formatDateTime(timeMillis: Long): String = format(timeMillis, "yyyy-MM-dd HH:mm:ss")

    /** The day of the month, e.g. 5. */
    fun formatDayOfMonth(timeMillis: Long): String = format(timeMillis, "d")

    private val monthNameIds = intArrayOf(
        R.string.month_1, R.string.month_2, R.string.month_3, R.string.month_4, R.string.month_5, R.string.month_6,
        R.string.month_7, R.string.month_8, R.string.month_9, R.string.month_10, R.string.month_11, R.string.month_12
    )

    /** The string id of the month's name, e.g. R.string.month_3 for a time in March. */
    fun getMonthNameId(timeMillis: Long): Int =
        monthNameIds[Calendar.getInstance().apply { this.timeInMillis = timeMillis }.get(Calendar.MONTH)]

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
