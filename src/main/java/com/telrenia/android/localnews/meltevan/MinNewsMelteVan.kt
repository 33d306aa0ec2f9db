/*
 * Fills in the min news layout for one widget id: updateWidget passes context, manager and id
 * unchanged to NewsMelteVanHelper.setMinNewsMelteVanLayout, as MelteVanService does for type 1.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

/**
 * Implementation of App Widget functionality.
 */
class MinNewsMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setMinNewsMelteVanLayout(context, appWidgetManager, appWidgetId)
    }

}
