package app.util3

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color

/**
 * Text colours for notifications and other remote views when the system shows them dark. The
 * callers only ask for the colours after isDarkMode() said the system is in night mode.
 */
object ThemeHelper {

    data class ThemeColors(
        val titleColor: Int,
        val contentColor: Int,
    ) {
        val textColor: Int get() = titleColor
        val contentFont: Int get() = contentColor
        val primaryColor: Int get() = titleColor
        val secondaryColor: Int get() = contentColor
    }

    private val darkColors = ThemeColors(Color.WHITE, Color.argb(0xB3, 0xFF, 0xFF, 0xFF))

    /** The system (and so the notification shade) is in night mode. */
    @JvmStatic
    fun isDarkMode(): Boolean =
        (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkTheme(): Boolean = isDarkMode()

    @JvmStatic
    fun isNightMode(): Boolean = isDarkMode()

    @JvmStatic
    fun needsNotificationTextColor(): Boolean = isDarkMode()

    @JvmStatic
    fun getColors(context: Context): ThemeColors = darkColors

    @JvmStatic
    fun getTextColors(context: Context): ThemeColors = getColors(context)

    @JvmStatic
    fun getThemeColors(context: Context): ThemeColors = getColors(context)

    @JvmStatic
    fun from(context: Context): ThemeColors = getColors(context)

    @JvmStatic
    fun themeFor(context: Context): ThemeColors = getColors(context)
}
