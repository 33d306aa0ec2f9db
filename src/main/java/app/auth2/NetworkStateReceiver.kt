/*
 * Handles connectivity broadcasts. First it runs the auth check whenever a network is available.
 * Unless isRapidClick throttles the call, it then moves to the IO scope, reads the wifi
 * auto-download preference and inspects the active network. On a connected wifi network it may
 * start offline news download. For any connected network it posts a NetworkChangeEvent. The
 * companion flag firstEvent is shared across broadcasts: it blocks the wifi download until one
 * event has been posted, and only the posting step clears it.
 */
package app.auth2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.util3.NewsCoroutines
import app.util3.isRapidClick
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsService
import com.tencent.mmkv.MMKV
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import kotlinx.coroutines.launch
import app.network.NetworkUtils
import tasks.TaskRunner

class NetworkStateReceiver : BroadcastReceiver() {
    companion object {
        private fun networkTypeName(type: Int): String {
            return when (type) {
                ConnectivityManager.TYPE_MOBILE -> "移动数据网络"
                ConnectivityManager.TYPE_WIFI -> "WIFI网络"
                else -> ""
            }
        }

        /**
         * Stays true until a broadcast reaches the event-posting step with a connected network, so
         * disconnected or missing-network broadcasts leave it set.
         */
        var firstEvent: Boolean = true
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Runs before the isRapidClick guard, so the auth check is not throttled by it.
            AuthChecker.instance.execute(TaskRunner.TaskContext(context))
        }
        if (isRapidClick()) {
            return
        }
        NewsCoroutines.ioScope.launch {
            // A failed preference read counts as false, so no wifi download is started.
            val autoDownloadWifi = try {
                MMKV.defaultMMKV().decodeBool("auto_down_load_wifi_key", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // A null result, from no active network or from an exception, ends the coroutine
                // with no event posted and firstEvent unchanged.
                val activeNetworkInfo: NetworkInfo? = try {
                    manager.activeNetworkInfo
                } catch (e: Exception) {
                    null
                }

                if (activeNetworkInfo == null) {
                    return@launch
                }
                if (!activeNetworkInfo.isConnected) {
                    networkTypeName(activeNetworkInfo.type)
                    return@launch
                }
                networkTypeName(activeNetworkInfo.type)
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        // Example: on the first connected wifi broadcast with the preference on,
                        // firstEvent is true, so the download is skipped and the flag is then
                        // cleared; the next connected wifi broadcast starts the download.
                        if (!firstEvent && autoDownloadWifi) {
                            // wifi启动离线缓存
                            OfflineNewsService.startDownload(true)
                        }
                    }
                }
            } catch (e: Throwable) {
                // a failed network check skips the change event
                return@launch
            }

            // Reached only for a connected network of any type; the event always carries true, and
            // it is only posted when EventBusHolder returns a bus.
            try {
                val event = NetworkChangeEvent(true)
                val eventBus: EventBus? = EventBusHolder.get()
                if (eventBus != null) {
                    val name = NetworkChangeEvent::class.java.name
                    eventBus.getBus(false).post(name, event)
                }
                // Cleared even when no bus was available, so later wifi broadcasts can start
                // downloads.
                if (firstEvent) {
                    firstEvent = false
                }
            } catch (e: Throwable) {
            }
        }
    }
}
