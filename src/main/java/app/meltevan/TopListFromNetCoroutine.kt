/*
 * Sends the widget news request and returns whatever fetchWidgetNews gives back. The cached token
 * is reused only when the last network fetch happened on the same day. Otherwise an empty token is
 * sent and the cached news ids are cleared. If no user is loaded, the user is restored from the
 * auth JSON stored in MMKV, and the request carries that user's city.
 */
package app.meltevan

import app.api.LocalNewsApi
import app.api.UserCenter
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.req.ForWidgetReq
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.util3.DateUtils

internal suspend fun LocalNewsApi.fetchTopListFromNetRet(): Any? {
    val cacheInfo = NewsMelteVanHelper.cacheInfo
    val lastGetTopNewsTime: Long = cacheInfo.lastGetNetNewsTime
    val today = System.currentTimeMillis()
    val token = if (DateUtils.isSameDay(
            lastGetTopNewsTime,
            today
        )
    ) cacheInfo.token else ""
    // An empty token also results when the same-day cached token was itself empty, and that case
    // clears the cached ids too.
    if (token.isEmpty()) {
        with(NewsMelteVanHelper.cacheInfo) {
            synchronized(lock) {
                cacheNewsIds.clear()
            }
            save()
        }
    }
    if (UserCenter.currentUser == null) {
        val mAuthModel: AuthModel? = try {
            val authJson = try {
                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            } catch (e: Exception) {
                ""
            }
            // Gson returns null for an empty string, and a parse error is caught below, so either
            // case leaves currentUser null.
            GsonHolder.gson.fromJson(
                authJson,
                AuthModel::class.java
            )
        } catch (e: Exception) {
            null
        }
        UserCenter.currentUser = mAuthModel?.user
    }
    // With no user or no city, an empty city string is sent.
    val forWidgetReq = ForWidgetReq(token, UserCenter.currentUser?.userCityShow ?: "")
    return fetchWidgetNews(forWidgetReq)
}
