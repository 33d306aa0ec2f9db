package com.telrenia.android.localnews.core.eventbus

/**
 * The temperature unit changed; weather views redraw.
 */
class RefreshWeatherUnitEvent
