/*
 * Reports a snapshot of the app's permission-related state. onPermissionStatusEvent passes a
 * PermissionStatusEvent to Analytics.report, and getBody evaluates every flag only when it runs.
 * The flags are fine location, notifications, an auto-start result that combines a stored switch
 * with a runtime check, and a stored full-screen notice switch. They are gathered as 0/1 values in
 * a nested object, which is sent as a string under permission.
 */
package com.telrenia.android.localnews.network.event

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import analytics.event.Analytics
import analytics.event.ServerTimeInterceptor
import com.blankj.utilcode.util.NotificationUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telrenia.android.localnews.NewsApplication
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat
import app.util3.DeviceUtils
import permission.BackgroundStartChecker
import analytics.event.BaseEvent

class PermissionStatusEvent : BaseEvent() {
    companion object {
        private const val EVENT = "permission_status"
        private const val KEY_PERMISSION = "permission"
        private const val LOCATION = "Location_Permission"
        private const val NOTICE = "AllowNotice"
        private const val AUTOSTART = "AutoStart"
        private const val FULL_SCREEN_NOTICE = "FullScreen"
        const val ON_PERMISSION_UP_TIME = "on_permission_up_time"

        fun onPermissionStatusEvent() {
            Analytics.report(PermissionStatusEvent())
        }
    }

    override fun getBody(context: Context?): JsonArray {
        val jsonArray = JsonArray()

        val jsonObj = JsonObject()

        // Any exception jumps to the outer catch before jsonArray.add, so a failure yields an
        // empty array instead of throwing.
        try {
            jsonObj.addProperty(
                "timestamp",
                ServerTimeInterceptor.getCorrectedTime()
            )

            // Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant records
            // Location_Permission as 0.
            val permission = JsonObject()
            //定位权限
            permission.addProperty(
                LOCATION,
                if (ContextCompat.checkSelfPermission(
                        NewsApplication.appHelper.getInstance(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) 1 else 0
            )

            //通知权限
            NewsApplication.appHelper.getInstance()
            permission.addProperty(
                NOTICE,
                if (
                    NotificationUtils.areNotificationsEnabled()
                ) 1 else 0
            )
            //自启动权限
//            检查授权
//            厂商判断

            var isAuto = false
            // A failed MMKV read leaves isAuto false, which forces AutoStart to 0.
            try {
                isAuto = MMKV.defaultMMKV().decodeBool("auto_start_switch", false)
            } catch (e: Exception) {
                e.toString()
            }

            // AutoStart is 1 only when the stored switch is on and either BackgroundStartChecker
            // grants permission or a DeviceUtils brand check matches. With the switch on, the
            // checker false and a brand match, the result is 1; with the switch off it is always
            // 0.
            if (
                isAuto &&
                (
                        BackgroundStartChecker.isPermissionGranted(NewsApplication.appHelper.getInstance())
                                ||
                                (
                                        DeviceUtils.isVivo() ||
                                                DeviceUtils.isOppo()||
                                                DeviceUtils.isHuaweiOrHonor()
                                        )
                        )

            ) {
                permission.addProperty(AUTOSTART, 1)
            } else {
                permission.addProperty(AUTOSTART, 0)
            }

            //全屏通知权限
            try {
                // isAuto is reused for the full-screen switch and is reset to false if the read
                // fails.
                isAuto = MMKV.defaultMMKV().decodeBool("switch_full_screen_notice", false)
            } catch (e: Exception) {
                e.toString()
                isAuto = false
            }
            permission.addProperty(FULL_SCREEN_NOTICE,if (isAuto) 1 else 0)

            // permission.toString() sends the flags as JSON text rather than a nested object, such
            // as {"Location_Permission":1,"AllowNotice":0,...}.
            jsonObj.addProperty(KEY_PERMISSION, permission.toString())

            jsonObj.addProperty(
                "event",
                EVENT
            )

            jsonArray.add(jsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonArray
    }
}
