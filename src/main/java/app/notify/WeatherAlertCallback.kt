package app.notify

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.push.notify.NotificationHelper
import com.telrenia.android.localnews.weather.data.WeatherAlert
import com.telrenia.android.localnews.weather.data.WeatherInfo
import push.ResultCallback

/**
 * Result of the resident-bar refresh in the weather and services style: once the local services
 * and local news counts are fetched (or the fetch failed), the resident notification (id 10001)
 * shows the weather and alert read before the fetch.
 */
class WeatherAlertCallback(
    private val context: Context,
    private val weatherInfo: WeatherInfo?,
    private val alert: WeatherAlert?
) : ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean) = show()

    override fun onFailure() = show()

    private fun show() {
        try {
            NotificationManagerCompat.from(context)
                .notify(10001, NotificationHelper.buildLocalServiceNotification(context, weatherInfo, alert))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
