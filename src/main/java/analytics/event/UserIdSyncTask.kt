package analytics.event

import android.content.Context
import com.google.gson.JsonObject

/**
 * Tells the analytics backend that the signed-in user id changed from oldUserId to userId; an
 * unchanged id sends nothing.
 */
class UserIdSyncTask(
    private val analytics: Analytics,
    private val context: Context?,
    private val userId: String?,
    private val oldUserId: String?,
) : Runnable {
    override fun run() {
        if (userId == oldUserId) {
            return
        }
        if (analytics.context == null && context != null) {
            analytics.context = context.applicationContext
        }
        val params = JsonObject()
        params.addProperty("user_id", userId)
        params.addProperty("old_user_id", oldUserId)
        analytics.trackEvent("user_id_sync", params)
    }
}
