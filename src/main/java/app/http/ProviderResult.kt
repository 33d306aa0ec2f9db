package app.http

import app.network.ApiResult
import app.request.ProviderRequest
import com.common.android.coroutinehttp.lib.ApiException
import com.telrenia.android.localnews.network.rsp.BaseResponse
import flowadapter.FlowCallAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds a Retrofit service [api] and runs its calls: [requestFlow] builds a call's flow,
 * [collectResult] runs it and hands the payload of a code-0 reply to onSuccess (anything else to
 * onError), [request] runs a one-shot call and returns its reply or error.
 */
abstract class ProviderResult<T> {

    abstract var api: T

    /**
     * Builds [service] on OkHttp with [interceptors] (in that order), the Gson converter and the
     * Flow call adapter, against [baseUrl].
     */
    protected fun create(service: Class<T>, vararg interceptors: Interceptor): T {
        val client = OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
        }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(FlowCallAdapterFactory())
            .build()
            .create(service)
    }

    fun <R> requestFlow(block: T.(T) -> Flow<R>): Flow<R> = api.block(api).flowOn(Dispatchers.IO)

    /**
     * Collects [flow]. A reply with code 0 goes to [onSuccess] with its payload (null for
     * payload-less replies); a missing reply, a non-zero code (as [ApiException]) or a failed call
     * goes to [onError]. A failure the options' predicate matches is dropped only when the caller
     * itself was cancelled; the call adapter reports every failed call as a cancellation.
     */
    suspend fun <R : Any> collectResult(
        flow: Flow<BaseResponse<out R?>?>,
        options: ProviderRequest = ProviderRequest(),
        onError: suspend (Throwable) -> Unit = {},
        onSuccess: suspend R.(R) -> Unit,
    ) {
        val response = try {
            flow.firstOrNull() ?: throw ApiException(-1, "empty response")
        } catch (e: Throwable) {
            if (options.errorPredicate.test(e) && !currentCoroutineContext().isActive) {
                throw e
            }
            onError(e)
            return
        }
        if (response.code != BaseResponse.API_RESULT_OK) {
            onError(ApiException(response.code, response.message))
            return
        }
        // A payload-less reply hands on null: `as R` would throw on it, so the callback is cast instead.
        @Suppress("UNCHECKED_CAST")
        (onSuccess as suspend Any?.(Any?) -> Unit)(response.data, response.data)
    }

    /** Runs [block] on the IO dispatcher; returns what it answered, or the error it threw. */
    suspend fun <R> request(block: suspend T.(T) -> R): ApiResult<R> = withContext(Dispatchers.IO) {
        try {
            ApiResult(api.block(api))
        } catch (e: Throwable) {
            if (e is CancellationException && !isActive) {
                throw e
            }
            ApiResult(error = e)
        }
    }

    /** As [request], but a reply whose code is not 0 comes back as its [ApiException] error. */
    suspend fun <R : BaseResponse<*>?> callApi(block: suspend T.(T) -> R): ApiResult<R> {
        val result = request(block)
        val reply = result.response ?: return result
        return if (reply.code == BaseResponse.API_RESULT_OK) result else ApiResult(error = ApiException(reply.code, reply.message))
    }

    companion object {
        /** System property that points the client at another backend (a run or a test). */
        const val BASE_URL_PROPERTY = "news.api.baseUrl"
        const val DEFAULT_BASE_URL = "https://api.service.example/"

        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
    }
}
