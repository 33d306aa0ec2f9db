/*
 * Pushes an already-built RemoteViews to one app widget through AppWidgetManager.updateAppWidget,
 * run inside a coroutineScope.
 */
package app.meltevan

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews

import kotlinx.coroutines.coroutineScope

class LongNewsWidgetUpdateCoroutine {
    suspend fun longNewsWidgetUpdate(
        appWidgetManager: AppWidgetManager,
        mAppWidgetId: Int,
        views: RemoteViews
    ) = coroutineScope {
        appWidgetManager.updateAppWidget(mAppWidgetId, views)
    }
}
