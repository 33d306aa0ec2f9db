/*
 * Formats counts, relative post times and domain-based hosts for display. formatCount shortens
 * large numbers with a k or M suffix. formatTimeAgo picks an hours-ago string or a calendar date
 * from the number of whole hours elapsed. The host properties and the graph URL are rebuilt from
 * DomainSettings on each access, so they follow any change to its domains.
 */
package app.util

import android.content.Context
import app.config.Settings
import app.items.DomainSettings
import com.google.android.gms.internal.stats.zze
import com.telrenia.android.localnews.kr.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FormatUtils() : zze {

    constructor(settings: Settings) : this()

    companion object {
        val mobileHost: String
            get() = String.format("m.%s", DomainSettings.mainDomain)

        val mobileHostSecondary: String
            get() = String.format("m.%s", DomainSettings.secondaryDomain)

        fun getGraphUrl(): String{
            return String.format("https://graph.%s", DomainSettings.getGraphDomain())
        }

        fun formatCount(count: Int): String {
            // Counts below 1000, including negatives, are returned as plain digits.
            if (count < 1000) return "" + count
            var value: Double = 0.0
            val suffix: String?
            var d: Double = count.toDouble()
            if (1000 <= count && count < 1000000) {
                suffix = "k"
                value = d / 1000
            } else {
                suffix = "M"
                value = d / 1000000
            }
            val decimalFormat = DecimalFormat("0.0")
            // DOWN truncates instead of rounding: 1999 gives 1.999 and "1.9k", and 999999 gives
            // "999.9k" rather than "1000.0k". The decimal separator follows the default locale.
            decimalFormat.setRoundingMode(RoundingMode.DOWN)
            return  decimalFormat.format(value).toString() + suffix
        }

        fun formatTimeAgo(context: Context, dateTime: Long): String {
            val now: Long = System.currentTimeMillis()
            // Counts whole hours, truncated: 90 minutes gives 1. A timestamp in the future gives
            // zero or less, so it shows as right now.
            val duration: Long = (now - dateTime) / 3_600_000
            if (duration < 1) {
                return context.getString(R.string.App_News_RightNow)
            } else if (duration < 24) {
                if (duration == 1L) {
                    return context.getString(R.string.App_News_Hours)
                } else if (duration  == 2L) {
                    return context.getString(R.string.App_News_HoursTwo)
                }
                // Covers 3 to 23 hours; the count is passed as a string format argument.
                return context.getString(R.string.App_News_HoursOther,  "" + duration)
            } else {
                val currentYearManual = Calendar.getInstance().get(
                    Calendar.YEAR
                ).toString()

                val currentYear = SimpleDateFormat("yyyy").format(
                    Date(
                        dateTime
                    )
                )
                // Both years come from default-timezone calendars, so a post from the current year
                // shows only month and day.
                val formatter = if (currentYearManual == currentYear) {
                    SimpleDateFormat("MM/dd")
                } else {
                    SimpleDateFormat("yyyy/MM/dd")
                }
                return formatter.format(Date(dateTime))
            }
        }
    }
}
