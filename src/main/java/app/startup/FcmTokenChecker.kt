/*
 * Fetches an FCM token again only when MMKV holds a true FCM_TOKEN_FAIL flag. A missing key or a
 * failed read means no fetch.
 */
package app.startup

import com.telrenia.android.localnews.service.FCMService
import com.tencent.mmkv.MMKV

class FcmTokenChecker {
    suspend fun check() {
        val ret = try {
            MMKV.defaultMMKV().decodeBool("FCM_TOKEN_FAIL", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (ret) {
            FCMService.fetchFcmToken()
        }
    }
}
