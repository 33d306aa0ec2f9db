package app.base

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat

/**
 * Base of the app's resident services. The first start request calls onBoot, every start request
 * then onReady; onIdle follows once the service is unbound or detached. The binder comes from
 * createBinder.
 */
abstract class BaseService : Service() {
    private var booted = false

    abstract fun onBoot()

    abstract fun onReady()

    abstract fun onIdle()

    abstract fun createBinder(): IBinder?

    override fun onBind(intent: Intent?): IBinder? = createBinder()

    override fun onUnbind(intent: Intent?): Boolean {
        onIdle()
        return super.onUnbind(intent)
    }

    fun handleStart(intent: Intent?, flags: Int, startId: Int) {
        if (!booted) {
            booted = true
            onBoot()
        }
        onReady()
    }

    /**
     * Leaves the foreground state (keeping the notification only when given one to keep) and
     * goes idle.
     */
    fun detachService(keepNotification: Boolean?) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(if (keepNotification == true) STOP_FOREGROUND_DETACH else STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(keepNotification != true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        onIdle()
    }

    /**
     * A foreground notification can be posted only while the app may show notifications.
     */
    fun isForegroundAllowed(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()
}
