package net

import analytics.event.ServerTimeInterceptor
import android.content.Context
import app.network.NetworkUtils
import com.google.gson.JsonArray
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads event batches of the app's own analytics as JSON. The client's ServerTimeInterceptor
 * keeps the server clock offset that event timestamps use.
 */
object NetworkHelper {
    private val client by lazy { OkHttpClient.Builder().addInterceptor(ServerTimeInterceptor.INSTANCE).build() }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = context != null && NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun postEvents(context: Context?, data: JsonArray, url: String, versionCode: Int, callback: Callback) {
        val request = Request.Builder()
            .url(url)
            .header("version_code", versionCode.toString())
            .post(data.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(callback)
    }
}
