/*
 * Pushes one prebuilt RemoteViews to AppWidgetManager for a single widget instance id.
 */
package app.meltevan

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews

class MinNewsWidgetUpdater(
    private val manager: AppWidgetManager,
    private val appWidgetId: Int,
    private val views: RemoteViews,
) {
    suspend fun update() {
        manager.updateAppWidget(appWidgetId, views)
    }
}
