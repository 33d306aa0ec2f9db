/*
 * Fills in the big news layout for one widget id: the suspend updateWidget override passes
 * context, manager and id unchanged to NewsMelteVanHelper.setBigNewsMelteVanLayout.
 */
package com.telrenia.android.localnews.meltevan

import android.appwidget.AppWidgetManager
import android.content.Context
import meltevan.BaseMelteVan
import app.meltevan.NewsMelteVanHelper

class BigNewsMelteVan : BaseMelteVan() {

    override suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        NewsMelteVanHelper.setBigNewsMelteVanLayout(context, appWidgetManager, appWidgetId)
    }

}
