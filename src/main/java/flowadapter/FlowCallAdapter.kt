/*
 * Adapts a Retrofit call into a callbackFlow that runs the call synchronously when collected,
 * emits the body once and closes. Error statuses, null bodies, 204 responses and thrown exceptions
 * instead cancel the flow with a CancellationException holding the message or cause. A flag shared
 * by all collections lets only the first one execute the call, and later ones complete without
 * values.
 */
package flowadapter

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow

class FlowCallAdapter<R>(val responseType: Type) : CallAdapter<R, Any> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): Any {
        val isProcessing = AtomicBoolean(false)
        return callbackFlow<Any?> {
            // compareAndSet succeeds only once, so a second collection of the same Flow closes at
            // once instead of running the used call again.
            if (isProcessing.compareAndSet(false, true)) {
                try {
                    val res = call.execute()
                    handleResponse(res)
                } catch (e: Throwable) {
                    cancel(CancellationException(e.localizedMessage).apply { initCause(e) })
                }
                // Holds the producer open until the collector stops, then cancels the HTTP call.
                awaitClose {
                    call.cancel()
                }
            } else {
                close()
            }
        }
    }

    private fun ProducerScope<Any?>.handleResponse(res: Response<R>) {
        if (res.isSuccessful) {
            val body = res.body()
            // A 204 or a null body cancels with a message such as "HTTP status code: 204".
            if (body != null && res.code() != 204) {
                trySendBlocking(body)
                    .onSuccess {
                        close()
                    }.onClosed {
                        cancel(CancellationException(it?.localizedMessage).apply { initCause(it) })
                    }.onFailure {
                        cancel(CancellationException(it?.localizedMessage).apply { initCause(it) })
                    }
            } else {
                cancel(CancellationException("HTTP status code: ${res.code()}"))
            }
        } else {
            // An empty errorBody() falls through to message(); if both are missing, "unknown
            // error" is used.
            val errorMsg = res.errorBody()?.string()?.let {
                if (it.isNotEmpty()) it else null
            } ?: res.message()

            cancel(CancellationException(errorMsg ?: "unknown error"))
        }
    }
}
