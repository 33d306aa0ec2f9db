/*
 * Serves two callback roles. As an activity-result callback, it asks the ActivityManager to kill
 * the settings app's background processes once the auto-start guide returns. As the handler for
 * deferred app links, it routes the fetched link and uses UpEventUtils.pending as a shared
 * once-flag. When a link arrives while the flag is clear, the flag is set and the link goes to
 * handleDeepLinkImpl. If that fails, a DeepLinkData saved in MMKV is attached to the original
 * Intent, or a "normal" report is sent.
 */
package deeplink

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.util3.DeeplinkCallback
import app.util3.UpEventUtils
import com.facebook.applinks.AppLinkData
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.ui.settings.guide.autostart.HWAutoStartGuideActivity
import com.tencent.mmkv.MMKV
import db.GsonHolder
import tasks.DeepLinkTasks

/**
 * Each callback casts host to the type it needs: an activity or an Intent. A host of any other type
 * throws ClassCastException in that callback.
 */
class BridgeHandler(private val host: Any?) : ActivityResultCallback<ActivityResult>, AppLinkData.CompletionHandler {
    
    override fun onActivityResult(result: ActivityResult) {
        val activity = host as HWAutoStartGuideActivity
        // The string "activity" is the activity service name, so the cast to ActivityManager
        // holds.
        val manager = activity.getSystemService("activity") as ActivityManager
        // Any exception from the kill request is printed and swallowed, so the result callback
        // never throws.
        try {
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
                // Only a non-null target URI sets the flag; a null appLinkData leaves it clear.
                UpEventUtils.pending.set(true)
            }
            appLinkData?.targetUri.toString()
            var isDeeplinkHandled = false
            appLinkData?.targetUri?.let {
                isDeeplinkHandled = handleDeepLinkImpl(it, originIntent)
            }
            // Falls back to an empty string, so each report below always receives a value.
            val deepLinkUrl = appLinkData?.targetUri?.toString() ?: ""
            // A handled link is reported with source "FB". An unhandled one falls back to the
            // intent data saved under "deeplink_intent_data".
            if (isDeeplinkHandled) {
                UpEventUtils.reportDeepLink("FB", deepLinkUrl)
            } else {
                val savedDeepLinkObj = try {
                    // A missing key and a read failure both give an empty string.
                    MMKV.defaultMMKV().decodeString("deeplink_intent_data") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                val savedDeepLink = try {
                    // A parse failure gives null, which leads to the "normal" report.
                    GsonHolder.instance.fromJson(savedDeepLinkObj, DeepLinkData::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                savedDeepLink?.let { deepLinkData ->
                    deepLinkData.toString()
                    // putExtra returns the Intent, so with an intent present the fallback report
                    // is skipped. With a null originIntent the let yields null, and the "normal"
                    // report still runs.
                    originIntent?.putExtra("deeplink_intent_data", deepLinkData)
                } ?: run {
                    UpEventUtils.reportDeepLink("normal", deepLinkUrl)
                }
            }
        }
    }

    /** Returns whether the deferred deep link was handled here. */
    private fun handleDeepLinkImpl(deepLink: Uri, intent: Intent?):Boolean {
        // Starts true; only the unmatched-scheme branch and a caught throwable clear it.
        var isDeeplinkHandled = true
        try {
            val deepLinkStr = deepLink.toString()
            // If handleDeepLinkUri accepts the link, it is also queried by parameter under source
            // "FB".
            if (UpEventUtils.handleDeepLinkUri(deepLinkStr, intent, false)) {
                if (!TextUtils.isEmpty(deepLink.toString())) {
                    UpEventUtils.queryDeepLinkByParameter(deepLink.toString(), "FB")
                }
            } else if (deepLink.toString().trim().startsWith("telrenia:")) {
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
            isDeeplinkHandled = false
        }
        return isDeeplinkHandled
    }
}
