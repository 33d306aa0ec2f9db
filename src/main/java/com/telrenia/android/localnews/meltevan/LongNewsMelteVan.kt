/*
 * Fills in the long news layout for one widget id by passing everything unchanged to
 * NewsMelteVanHelper.setLongNewsMelteVanLayout, as MelteVanService does for type 2.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

class LongNewsMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setLongNewsMelteVanLayout(context, appWidgetManager, appWidgetId)
    }

}
