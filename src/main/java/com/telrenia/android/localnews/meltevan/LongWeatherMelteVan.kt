/*
 * Fills in the long weather layout for one widget id by passing context, manager and id unchanged
 * to NewsMelteVanHelper.setLongWeatherMelteVanLayout, as MelteVanService does for type 5.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

class LongWeatherMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setLongWeatherMelteVanLayout(
            context,
            appWidgetManager,
            appWidgetId
        )
    }

}
