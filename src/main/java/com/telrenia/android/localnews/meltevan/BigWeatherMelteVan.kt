/*
 * Fills in the big weather layout for one widget id by passing context, manager and id unchanged
 * to NewsMelteVanHelper.setBigWeatherMelteVanLayout, as MelteVanService does for type 6.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

class BigWeatherMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setBigWeatherMelteVanLayout(
            context,
            appWidgetManager,
            appWidgetId
        )
    }

}
