/*
 * Fetches local services for the current city and caches the whole response as JSON in MMKV under
 * "key_local_service". fetchLocalServices hands ApiHolder a flow built by CityRequestBlock, a
 * request option, a logging error handler and a success handler. Any exception thrown while
 * setting this up is printed and not rethrown.
 */
package push

import app.api.ApiHolder
import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.CityReq
import com.telrenia.android.localnews.network.rsp.LocalServiceResp
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import com.tencent.mmkv.MMKV
import db.getGson
import app.location.CityLocator
import app.request.ProviderRequest
import java.util.concurrent.CancellationException

object LocalServicesCoroutine {

    suspend fun fetchLocalServices() {
        try {
            val caller = ApiHolder
            // The option lambda answers true only for a CancellationException, and showError is
            // set to true.
            caller.collectResult(
                flow = caller.requestFlow { CityRequestBlock(it) },
                options = ProviderRequest(showError = true) { e -> e is CancellationException },
                onError = LoggingErrorHandler,
                onSuccess = { response: LocalServiceResp ->
                    val list = response.list
                    if (!list.isNullOrEmpty()) {
                        list.toString()
                        try {
                            MMKV.defaultMMKV()
                            val json = getGson().toJson(response)
                            try {
                                // Encoding failures are caught here, so they never leave the
                                // success handler.
                                MMKV.defaultMMKV().encode("key_local_service", json)
                            } catch (e: Exception) {
                                e.toString()
                            }
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private object CityRequestBlock : (LocalNewsApi) -> Flow<BaseResponse<LocalServiceResp?>?> {
        override fun invoke(api: LocalNewsApi): Flow<BaseResponse<LocalServiceResp?>?> {
            // The city name and service id are read from CityLocator on each request.
            return api.fetchLocalServiceCall(CityReq(CityLocator.getCityNameWithState(), CityLocator.getCityServiceId()))
        }
    }

    private object LoggingErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            e.toString()
        }
    }
}
