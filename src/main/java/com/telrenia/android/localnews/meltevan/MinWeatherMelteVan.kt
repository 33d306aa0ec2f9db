/*
 * Fills in the min weather layout for one widget id by passing everything unchanged to
 * NewsMelteVanHelper.setMinWeatherMelteVanLayout, as MelteVanService does for type 4.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

class MinWeatherMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setMinWeatherMelteVanLayout(context, appWidgetManager, appWidgetId)
    }

}
