/*
 * Sends an already built RemoteViews to a single widget through AppWidgetManager, replacing that
 * widget's whole layout.
 */
package app.meltevan

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope

class BigWeatherWidgetUpdate(
    private val manager: AppWidgetManager,
    private val widgetId: Int,
    private val views: RemoteViews
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        manager.updateAppWidget(widgetId, views)
    }
}
