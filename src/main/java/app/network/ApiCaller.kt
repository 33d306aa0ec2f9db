package app.network

import app.http.ProviderResult
import app.request.ProviderRequest
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/**
 * The calls of [ProviderResult] for code that is handed the provider (such as ApiHolder).
 */
object ApiCaller {

    fun <T, R> requestFlow(provider: ProviderResult<T>, block: T.(T) -> Flow<R>): Flow<R> =
        provider.requestFlow(block)

    suspend fun <T, R> request(provider: ProviderResult<T>, callBlock: suspend T.(T) -> R): ApiResult<R> =
        provider.request(callBlock)

    suspend fun <T, R : Any> collectResult(
        provider: ProviderResult<T>,
        flow: Flow<BaseResponse<out R?>?>,
        options: ProviderRequest = ProviderRequest(),
        onError: suspend (Throwable) -> Unit = {},
        onSuccess: suspend R.(R) -> Unit,
    ) = provider.collectResult(flow, options, onError, onSuccess)
}
