package com.telrenia.android.localnews.core.eventbus

/**
 * Event that carries the city id of the tab to switch to.
 */
class ManageCityTabSwitchEvent(val cityId: String)
