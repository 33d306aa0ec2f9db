/*
 * Holds restore state; isEventReport is true only when dayNightModeChange is false and fromMain is
 * true, as with the defaults.
 */
package com.telrenia.android.localnews.model

data class MainRestoreBean(var currentTag: String,
                      val dayNightModeChange: Boolean = false,
                      val fromMain: Boolean = true) {

    fun isEventReport() = !dayNightModeChange && fromMain
}
