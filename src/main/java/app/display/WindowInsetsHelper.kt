package app.display

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * Status bar, navigation bar and screen sizes in px.
 */
object WindowInsetsHelper {
    /** Cache a caller may fill with a status bar height it worked out itself. */
    @JvmField
    var statusBarHeight: Int = 0

    private fun systemDimen(resources: Resources, name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun statusBarHeight(context: Context): Int = systemDimen(context.resources, "status_bar_height")

    fun getStatusBarHeight(): Int = systemDimen(Resources.getSystem(), "status_bar_height")

    fun getNavigationBarHeight(context: Context): Int = systemDimen(context.resources, "navigation_bar_height")

    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun dp2px(dp: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
