package device

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The ids a device reports to the backend and analytics: its Android ID, and an install id made
 * once and kept in the app's preferences.
 */
object DeviceIdStore {

    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getGuid(context: Context): String {
        val prefs = context.getSharedPreferences("device_id_store", Context.MODE_PRIVATE)
        return prefs.getString("guid", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("guid", it).apply() }
    }
}
