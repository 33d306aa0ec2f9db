package meltevan

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.util3.NewsCoroutines
import kotlinx.coroutines.launch

/**
 * Base of the home-screen widget providers: each system update redraws every instance of the
 * widget, off the main thread, through the subclass's updateWidget.
 */
abstract class BaseMelteVan : AppWidgetProvider() {

    abstract suspend fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        NewsCoroutines.ioScope.launch {
            appWidgetIds.forEach { updateWidget(context, appWidgetManager, it) }
        }
    }
}
