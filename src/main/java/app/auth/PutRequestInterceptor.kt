package app.auth

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.RealInterceptorChain

class PutRequestInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws ClassCastException if the chain is not a RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        // PUT requests are sent through the call's client without its interceptors instead of
        // this chain's proceed; all other methods continue normally.
        if (request.method == "PUT"){
            val realRtcClient = (realChain
                .call() as RealCall)
                .client.newBuilder().apply { interceptors().clear() }.build()
                .newCall(request).execute()
            return realRtcClient
        }
        return realChain.proceed(request)
    }

}
