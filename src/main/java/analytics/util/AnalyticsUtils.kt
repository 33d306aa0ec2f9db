package analytics.util

import android.content.Context
import app.startup.ProcessSettings

/**
 * Reads the analytics values kept in the "ana" preferences (written by
 * ProcessSettings.putAnalyticsValue). Throws while the application is not set yet.
 */
object AnalyticsUtils {
    @JvmStatic
    fun getString(key: String): String =
        ProcessSettings.application.getSharedPreferences("ana", Context.MODE_PRIVATE).getString(key, "") ?: ""
}
