/*
 * Pushes a prebuilt RemoteViews to one app widget, replacing its whole displayed layout.
 */
package app.meltevan

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews

class LongWeatherWidgetUpdater(
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
    private val rv: RemoteViews
) {
    fun update() {
        appWidgetManager.updateAppWidget(appWidgetId, rv)
    }
}
