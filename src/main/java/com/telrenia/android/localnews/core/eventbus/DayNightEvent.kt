/*
 * Event for a switch between night and day display; isFromMain defaults to true.
 */
package com.telrenia.android.localnews.core.eventbus

class DayNightEvent(val isNight: Boolean, val isFromMain: Boolean = true)
