/*
 * Requests the FCM token again only when the stored FCM_TOKEN_FAIL flag is true. A failed read of
 * the flag counts as false, so no request is made.
 */
package app.base

import com.telrenia.android.localnews.service.FCMService
import com.tencent.mmkv.MMKV

/**
 * FCM token失败
 */
internal suspend fun fcmTokenCheckCoroutine() {
    val isFCMTokenFail = try {
        MMKV.defaultMMKV().decodeBool(
            "FCM_TOKEN_FAIL", false
        )
    } catch (e: Exception) {
        e.toString()
        false
    }
    if (isFCMTokenFail) {
        FCMService.fetchFcmToken()
    }
}
