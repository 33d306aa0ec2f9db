package com.telrenia.android.localnews.weather.data

/**
 * Sunrise and sunset of a weather entry, in epoch seconds; 0 when unknown.
 */
data class SunSet(val sunrise: Long = 0L, val sunset: Long = 0L)
