/*
 * Fetches resident push news unless the data source's limit is zero. It sends the token stored in
 * MMKV, then saves the current time as the last fetch time.
 */
package push

import com.telrenia.android.localnews.network.req.PushReq
import com.tencent.mmkv.MMKV

suspend fun ResidentNewsCoroutine(dataSource: PushDataSource) {
    val limit = dataSource.getResidentFetchLimit()
    if (limit == 0) return

    // A missing or unreadable token is sent as an empty string.
    dataSource.residentPushToken = try {
        MMKV.defaultMMKV().decodeString("key_resident_push_token") ?: ""
    } catch (e: Exception) {
        e.toString()
        ""
    }

    val ids = PushDataSource.residentPushNewsIds
    if (ids.isNotEmpty()) ids.size

    val req = PushReq(type = 1, token = dataSource.residentPushToken)
    dataSource.getResidentNewsData(req, limit, false, 0)

    // The time is recorded only after getResidentNewsData returns without throwing.
    val now = System.currentTimeMillis()
    try {
        MMKV.defaultMMKV().encode("last_resident_push_data_fetch_time", now)
    } catch (e: Exception) {
        e.toString()
    }
}
