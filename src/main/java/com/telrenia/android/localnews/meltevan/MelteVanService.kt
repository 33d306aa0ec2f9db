/*
 * Refreshes one widget on request. A start intent with action "REFRESH_WIDGET" carries
 * "EXTRA_KEY_APP_WIDGET_ID" and "EXTRA_KEY_WIDGET_TYPE", and the type selects one of six
 * NewsMelteVanHelper layout setters, the same ones the widget classes call. onStartCommand
 * launches that work on NewsCoroutines.ioScope and returns without waiting for it. Types 1 to 3
 * map to min, long and big news, and 4 to 6 to min, long and big weather.
 */
package com.telrenia.android.localnews.meltevan

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.IBinder
import app.util3.NewsCoroutines
import app.meltevan.NewsMelteVanHelper
import kotlinx.coroutines.launch

class MelteVanService : Service() {

    /**
     * Binding returns no interface, so requests come in only as start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, which the system passes when it restarts a sticky service, is ignored.
        intent?.let {
            NewsCoroutines.ioScope.launch {
                if (it.action == "REFRESH_WIDGET") {
                    val widgetId =
                        it.getIntExtra("EXTRA_KEY_APP_WIDGET_ID", -1)

                    // -1 is the fallback for a missing extra, so an intent without a widget id
                    // refreshes nothing.
                    if (widgetId != -1) {
                        // Widget type ids as sent with the refresh intent
                        when (it.getIntExtra("EXTRA_KEY_WIDGET_TYPE", -1)) {
                            // For example, type 5 with id 42 calls setLongWeatherMelteVanLayout
                            // for widget 42. A missing type (-1) or a type of 7 matches no branch
                            // and is dropped.
                            1 -> {
                                NewsMelteVanHelper.setMinNewsMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                            2 -> {
                                NewsMelteVanHelper.setLongNewsMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                            3 -> {
                                NewsMelteVanHelper.setBigNewsMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                            4 -> {
                                NewsMelteVanHelper.setMinWeatherMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                            5 -> {
                                NewsMelteVanHelper.setLongWeatherMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                            6 -> {
                                NewsMelteVanHelper.setBigWeatherMelteVanLayout(
                                    this@MelteVanService,
                                    AppWidgetManager.getInstance(this@MelteVanService),
                                    widgetId
                                )
                            }
                        }
                    }
                }
            }
        }

        // The base Service returns START_STICKY here, so the system may restart the service with a
        // null intent.
        return super.onStartCommand(intent, flags, startId)
    }
}
