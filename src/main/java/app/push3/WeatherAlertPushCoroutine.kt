/*
 * Runs the weather alert push with the task's card renderer on the IO dispatcher, suspending the
 * caller until PushWeatherAlertCoroutine.run returns.
 */
package app.push3

import app.push.weather.PushWeatherAlertCoroutine
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 天气推送
 */
class WeatherAlertPushCoroutine (private val task: PushNotifyTask) {
    suspend fun chekWeatherAlertPush(){
        withContext(Dispatchers.IO) { PushWeatherAlertCoroutine(task.cardRenderer).run() }
    }
}
