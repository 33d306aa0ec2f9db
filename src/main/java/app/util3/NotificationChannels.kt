/*
 * Returns the notification channel registered under channelId, creating it on first use with a
 * badge, no sound and no vibration.
 */
package app.util3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object NotificationChannels {
    @JvmStatic
    fun getOrCreateChannel(context: Context, channelId: String, name: String, importance: Int): NotificationChannel {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var channel = notificationManager.getNotificationChannel(channelId)
        if (channel == null) {
            channel = NotificationChannel(channelId, name, importance)
            channel.setShowBadge(true)
            channel.enableVibration(false)
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        } else {
            channel.setShowBadge(true)
        }
        return channel
    }

}
