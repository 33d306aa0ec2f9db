package analytics.util

import android.content.Context
import com.google.gson.internal.i_2

/**
 * Reads the analytics values kept in the "ana" preferences (written by i_2.i). Throws while the
 * application is not set yet.
 */
object AnalyticsUtils {
    @JvmStatic
    fun getString(key: String): String =
        i_2.c.getSharedPreferences("ana", Context.MODE_PRIVATE).getString(key, "") ?: ""
}
