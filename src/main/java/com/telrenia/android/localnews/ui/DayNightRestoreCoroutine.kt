/*
 * Saves the current main-screen tag and the event's isFromMain flag as JSON in the default MMKV
 * store under "restore_main_bean", then applies the day/night mode.
 */
package com.telrenia.android.localnews.ui

import app.util3.applyDayNightMode
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.core.eventbus.DayNightEvent
import com.telrenia.android.localnews.model.MainRestoreBean
import com.tencent.mmkv.MMKV
import db.getGson

/**
 * 封装：dayNight 重建前保存 Fragment tag。
 */
internal class DayNightRestoreCoroutine(private val event: DayNightEvent) {

    fun restore() {
        // Set first and never cleared here.
        ActivityTracker.isDayNightRelaunching = true
        val mainRestoreBean = MainRestoreBean(MainActivity.currentTag, true, event.isFromMain)
        try {
            MMKV.defaultMMKV()
            val json = getGson().toJson(mainRestoreBean)
            try {
                MMKV.defaultMMKV().encode("restore_main_bean", json)
            } catch (e: Exception) {
                e.toString()
            }
        } catch (e2: Exception) {
            e2.toString()
        }
        mainRestoreBean.toString()
        // Reached even when serialising or writing failed, since both exceptions are caught and
        // discarded.
        applyDayNightMode()
    }
}
