/*
 * Fetches local services for the located city and, when the list is non-empty, stores it as JSON
 * under "key_local_service" in the default MMKV instance. The error callback has no other effect,
 * and exceptions from the cache write are swallowed. An empty list leaves the previous cache
 * untouched.
 */
package app.home

import app.api.ApiHolder
import app.location.CityLocator
import app.request.ProviderRequest as ErrorFilter
import db.getGson
import com.telrenia.android.localnews.network.req.CityReq
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException

/**
 * 根据城市名和city_id 请求网络数据
 */
object LocalServicesFetchContinuation {

  suspend fun getLocalServicesFromNet() {
    try {
      ApiHolder.collectResult(ApiHolder.requestFlow {
        // The request carries the city name with state and the city service id from CityLocator.
        fetchLocalServiceCall(CityReq(CityLocator.getCityNameWithState(),
          CityLocator.getCityServiceId()))
      },
        ErrorFilter(true) { e -> e is CancellationException },
        LocalServicesErrorHandler) {
        if (it.list.isNotEmpty()) {
          it.list.toString()
          try {
            MMKV.defaultMMKV().run {
              val jsonString = getGson().toJson(it)
              try {
                MMKV.defaultMMKV().encode("key_local_service", jsonString)
              } catch (e: Exception) {
                e.toString()
              }
            }
          } catch (e: Exception) {
            e.toString()
          }
        }
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Error callback passed to ApiHolder.collectResult; it has no effect beyond converting the error to a
   * string.
   */
  object LocalServicesErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
      error.toString()
    }
  }
}
