/*
 * Runs two checks concurrently in the given scope and calls the callback with true once both have
 * finished; the Boolean each task returns is ignored. One task fetches the number of new local
 * news items, adding it to a stored count and replacing the stored token. The other compares the
 * server's max sequence for the current city with the stored one. When they differ, it sets a
 * new-services flag, saves the server value, and starts a local-services refresh.
 */
package push

import app.api.ApiHolder
import app.location.CityLocator
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.network.req.CityReq
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ResidentPushFetcher(
    private val callback: ResultCallback<Boolean>,
    private val source: PushDataSource
) {

    suspend fun fetch(scope: CoroutineScope) {
        scope.async { LocalServiceTask(source).run() }.let { job ->
            scope.async { CheckLocalNewsTask().run() }.let { job1 ->
                job1.await()
                job.await()
            }
        }
        callback.onSuccess(true)
    }

    /**
     * 获取本地新闻数量
     */
    private class CheckLocalNewsTask {
        suspend fun run(): Boolean {
            val token = try {
                // A missing token or a failed read falls back to an empty token.
                MMKV.defaultMMKV().decodeString("key_check_local__news_token") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            val apiResult = ApiHolder.request {
                it.fetchLocalNewsCount(hashMapOf("token" to token))
            }
            // Any error or missing data leaves the stored count and token unchanged.
            if (apiResult != null && apiResult.error == null) {
                apiResult.data?.let {
                    it.data?.let { rspData ->
                        val oldCount = MmkvStore.getInt("key_check_local__news_count")
                        // Counts accumulate across calls: a stored 3 plus a reported 2 gives 5.
                        // The returned token is saved for the next request.
                        val newCount = oldCount + rspData.count
                        MmkvStore.putString("key_check_local__news_token", rspData.token)
                        MmkvStore.putInt("key_check_local__news_count", newCount)
                    }
                }
            }
            return true
        }
    }

    private class LocalServiceTask(private val source: PushDataSource) {
        suspend fun run(): Boolean {
            val apiResult = ApiHolder.request {
                it.checkLocalNewData(
                    CityReq(
                        CityLocator.store.getCityNameWithSate(),
                        CityLocator.store.cityServiceId
                    )
                )
            }
            if (apiResult != null && apiResult.error == null) {
                apiResult.data?.let {
                    it.data?.let { rspData ->
                        val serviceMaxID = rspData.max_seq
                        val localMaxID = try {
                            // If the read fails, 0 is used, so any nonzero server value counts as
                            // a change.
                            MMKV.defaultMMKV().decodeLong("key_local_service_max_seq")
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                        // Any difference, even a lower server value, counts as new. Because the
                        // server value is stored, an identical next response changes nothing.
                        if (localMaxID != serviceMaxID) {
                            try {
                                MMKV.defaultMMKV()
                                    .encode("key_local_service_has_new", true)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            try {
                                MMKV.defaultMMKV().encode("key_local_service_max_seq", serviceMaxID)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            // Launched in a separate IO scope and not awaited, so fetch can report
                            // success before this refresh completes.
                            NewsCoroutines.ioScope.launch {
                                LocalServicesCoroutine.fetchLocalServices()
                            }
                        }
                    }
                }
            }
            return true
        }
    }
}
