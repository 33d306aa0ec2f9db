package deeplink

import android.app.ActivityManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.events.EventStore
import app.util3.DeeplinkCallback
import app.util3.UpEventUtils
import com.facebook.applinks.AppLinkData
import com.google.firebase.encoders.EncodingException
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.ui.settings.guide.autostart.HWAutoStartGuideActivity
import com.tencent.mmkv.MMKV
import db.GsonHolder
import tasks.DeepLinkTasks
import response.ParsedResponse
import response.ResponseParser
import logging.Logger
import helper.SettingsProcessHelper
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Each callback casts host to the type it needs: an activity, an Intent, or a database. A host of
 * any other type throws ClassCastException in that callback.
 */
class BridgeHandler(private val host: Any?) : EventStore.Producer, ActivityResultCallback<ActivityResult>, AppLinkData.CompletionHandler {
    
    override fun onActivityResult(result: ActivityResult) {
        val activity = host as HWAutoStartGuideActivity
        SettingsProcessHelper.handle(activity)
        val manager = activity.getSystemService("activity") as ActivityManager
        try {
            // Failures to kill the settings process are printed and ignored, so this callback
            // never throws from here.
            manager.killBackgroundProcesses("com.android.settings")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        val originIntent = host as Intent?
        if (UpEventUtils.pending.get()) {
            appLinkData?.let {
                it.targetUri.toString()
            }
        } else {
            if (appLinkData?.targetUri != null) {
                UpEventUtils.pending.set(true)
            }
            appLinkData?.targetUri.toString()
            var isDeeplinkHandled = false
            appLinkData?.targetUri?.let {
                // With no target URI this stays false and the fallback below runs.
                isDeeplinkHandled = handleDeepLinkImpl(it, originIntent)
            }
            val deepLinkUrl = appLinkData?.targetUri?.toString() ?: ""
            if (isDeeplinkHandled) {
                UpEventUtils.reportDeepLink("FB", deepLinkUrl)
            } else {
                // Fallback path: a missing or unreadable saved entry counts as an empty string,
                // and a parse failure counts as no saved data. Either way the link is reported as
                // "normal".
                val savedDeepLinkObj = try {
                    MMKV.defaultMMKV().decodeString("deeplink_intent_data") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                val savedDeepLink = try {
                    GsonHolder.instance.fromJson(savedDeepLinkObj, DeepLinkData::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                savedDeepLink?.let { deepLinkData ->
                    deepLinkData.toString()
                    // Saved data is attached to the intent instead of reporting; no event is sent
                    // on this path.
                    originIntent?.putExtra("deeplink_intent_data", deepLinkData)
                } ?: run {
                    UpEventUtils.reportDeepLink("normal", deepLinkUrl)
                }
            }
        }
    }

    /**
     * Starts a transaction on the host database and always returns null. The caller must end the
     * transaction.
     */
    override fun beginDatabaseTransaction(): Any? {
        val db = host as SQLiteDatabase
        val transaction = EventStore.ENCODING
        db.beginTransaction()
        return null
    }

    @Throws(IOException::class)
    fun sendTransportRequest(input: Any?): Any {
        val backend = host as TransportBackend
        val request = input as TransportBackend.Request
        Logger.log("Making request to: %s", request.url)
        var connection = request.url.openConnection() as HttpURLConnection
        // Allows 30 000 ms to connect. The read timeout comes from the backend.
        connection.connectTimeout = 30 * 1000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here. 301, 302 and 307 are returned below with their Location
        // for the caller to retry.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty(
            "User-Agent",
            String.format("datatransport/%s android/", "3.1.8")
        )
        // The body is written through GZIP, matching this header.
        connection.setRequestProperty(
            "Content-Encoding", "gzip"
        )
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty(
            "Accept-Encoding", "gzip"
        )
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Write-side failures become responses instead of exceptions. Connect and unknown-host
        // errors give 500; encoding and other IO errors give 400.
        try {
            // The GZIP stream closes first, writing its trailer before the connection stream
            // closes.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    backend.encoder.encode(request.body, BufferedWriter(OutputStreamWriter(gzipOutputStream)))
                }
            }
        } catch (e: ConnectException) {
            Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportBackend.Response(500, null, 0)
        } catch (e: UnknownHostException) {
            Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportBackend.Response(500, null, 0)
        } catch (e: EncodingException) {
            Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportBackend.Response(400, null, 0)
        } catch (e: IOException) {
            Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportBackend.Response(400, null, 0)
        }
        val responseCode = connection.responseCode
        Logger.log("Status Code: %d", responseCode)
        Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == 307) {
            val field = connection.getHeaderField("Location")
            // URL construction throws on a missing or malformed Location, and that propagates as
            // IOException.
            return TransportBackend.Response(responseCode, URL(field), 0)
        } else if (responseCode != HttpURLConnection.HTTP_OK) {
            // Other non-200 codes carry no wait time (0).
            return TransportBackend.Response(responseCode, null, 0)
        } else {
            return connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use { stream ->
                    TransportBackend.Response(
                        responseCode,
                        null,
                        (ResponseParser.parse(BufferedReader(InputStreamReader(stream))) as ParsedResponse).waitMillis
                    )
                }
            }
        }
    }

    /** Returns whether the deferred deep link was handled here. */
    private fun handleDeepLinkImpl(deepLink: Uri, intent: Intent?):Boolean {
        // The result is true unless the link matches no branch or handling throws.
        var isDeeplinkHandled = true
        try {
            val deepLinkStr = deepLink.toString()
            if (UpEventUtils.handleDeepLinkUri(deepLinkStr, intent, false)) {
                if (!TextUtils.isEmpty(deepLink.toString())) {
                    UpEventUtils.queryDeepLinkByParameter(deepLink.toString(), "FB")
                }
            } else if (deepLink.toString().trim().startsWith("telrenia:")) {
                // hasReported is set true only when the link is dispatched and false when it is
                // unhandled. It is left unchanged on the first branch and on exceptions.
                UpEventUtils.hasReported = true
                DeepLinkTasks.dispatch(NewsApplication.appHelper.getContext(),
                    DeeplinkCallback(deepLink)
                )
            } else {
                UpEventUtils.hasReported = false
                isDeeplinkHandled = false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any Throwable counts as unhandled, so the caller falls back to saved data.
            isDeeplinkHandled = false
        }
        return isDeeplinkHandled
    }
}
