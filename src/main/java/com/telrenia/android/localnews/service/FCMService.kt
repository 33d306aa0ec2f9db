/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. Each incoming message
 * is processed in a coroutine: a data payload with both title and content is tagged for analytics
 * by its type, posted on the event bus as ReceiveFcmEvent, and shown as a notification with an
 * image when notifications are enabled. After that, every message triggers an active-user report.
 * New tokens, whether pushed through onNewToken or pulled with fetchFcmToken, go through
 * updateFcmToken, which uploads them, records the outcome in MMKV, and logs an analytics event
 * that includes the current network state.
 */
package com.telrenia.android.localnews.service

import analytics.event.Analytics
import android.content.Context
import android.net.ConnectivityManager
import app.network.ApiCaller
import com.blankj.utilcode.util.NotificationUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.ReceiveFcmEvent
import com.telrenia.android.localnews.network.req.FcmTokenReq
import com.tencent.mmkv.MMKV
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.eventbus.EventBusHolder
import kotlinx.coroutines.launch
import app.notice.NoticeNotification
import app.push.notify.LoadBitmapFallback
import app.push.notify.NotificationHelper
import app.api.ApiHolder
import scheduler.FlushScheduler

class FCMService : FirebaseMessagingService() {


    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // The callback returns right away, and the suspend work runs on NewsCoroutines.appScope.
        NewsCoroutines.appScope.launch {
            onMessageReceivedCoroutine(message)
        }


    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        updateFcmToken(token)
    }

    private suspend fun onMessageReceivedCoroutine(message: RemoteMessage) {


        message.data.toString()
        val data = message.data
        val jumpPage = data["jump_page"]
        data.toString()
        // Parses and caches the notification part of the payload
        message.notification
        data.toString()

        val imgUrl = data["imgUrl"]
        val title = data["title"]
        val content = data["content"]
        val type = data["type"]
        // Messages missing title or content skip the analytics tag, the event and the
        // notification, but still reach the active-user report below.
        if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
            // Maps type codes "1" to "5" to comment-push tags; any other value, including a
            // missing type, gives "" and no log. For example, type "3" logs From=LikeComment.
            var pushTag = when (type) {
                "1" -> {
                    "ReplyComment"
                }
                "2" -> {
                    "ReferComment"
                }
                "3" -> {
                    "LikeComment"
                }
                "4" -> {
                    "CommentPostContent"
                }
                "5" -> {
                    "LikePostContent"
                }
                else -> {
                    data.toString()
                    ""
                }
            }
            if (pushTag.isNotEmpty()) {
                UpEventUtils.logSubBehavior("Sum_CommentPush_Show", "From", pushTag)
            }

            // Subscribers receive the raw data map unchanged.
            EventBusHolder.get()
                ?.sender(false)
                ?.post(
                    ReceiveFcmEvent::class.java.name,
                    ReceiveFcmEvent(data)
                )

            val iconUrl = imgUrl ?: ""
            // The added keys override same-named keys from the payload. A missing type becomes the
            // text "null" through toString, and a missing obj_type becomes "".
            val extraData = data + mapOf(
                "notice_type" to type.toString(),
                "obj_type" to (data["obj_type"] ?: "")
            )
            val context = NewsApplication.INSTANCE.applicationContext
            if (NotificationUtils.areNotificationsEnabled()) {
                val notification = NoticeNotification(
                    title = title,
                    content = content,
                    exData = extraData
                )
                // A missing imgUrl becomes "", and that empty value is passed to both the loader
                // and its fallback.
                NotificationHelper.loadBitmap(
                    imageUrl = iconUrl, width = 94f, height = 64f,
                    LoadBitmapFallback(notification, iconUrl)
                )
            }
        }

        // Runs for every received message, whether or not a notification was shown.
        ApiCaller.request(
            ApiHolder,
        ) { api ->
            api.reportActiveUser()
        }

    }

    companion object {

        /**
         * Only successful token tasks are uploaded; a failed task ends here without any log.
         */
        fun fetchFcmToken() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    updateFcmToken(task.result)
                }
            }
        }

        fun updateFcmToken(token: String?) {
            NewsCoroutines.appScope.launch {
                updateFcmTokenCoroutine(token)
            }
        }

        private suspend fun updateFcmTokenCoroutine(token: String?) {

            val cxt = NewsApplication.INSTANCE
            val connectivityManager =
                cxt.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Computed once and attached to every analytics event below as "1" or "0".
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            val networkAvailable =
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) "1" else "0"

            // An empty or null token is logged and returns early, so the flush at the end is not
            // scheduled.
            if (token.isNullOrEmpty()) {
                UpEventUtils.logEventParams(
                    "UpdateFcmToken",
                    "Result",
                    "Fail",
                    "Msg",
                    "isEmpty",
                    "NetworkAvailable",
                    networkAvailable
                )
                return

            } else {
                val response = ApiCaller.request(ApiHolder) { api ->
                    api.updateFcmToken(FcmTokenReq(token))
                }
                val responseData = response.value?.data
                val responseCode = response.value?.code

                val err = response.error
                // A transport error or a missing body both count as failure. If both happen, two
                // separate events are logged, one for the error message and one for the null data.
                if (err != null || responseData == null) {
                    err.toString()
                    try {
                        MMKV.defaultMMKV().encode("FCM_TOKEN_FAIL", true)
                    } catch (ex: Exception) {
                        ex.toString()
                    }
                    err?.run {
                        UpEventUtils.logEventParams(
                            "UpdateFcmToken", "Result",
                            "Fail",
                            "Msg",
                            "err:${this.message}",
                            "NetworkAvailable", networkAvailable
                        )
                    }

                    if (responseData == null) {

                        UpEventUtils.logEventParams(
                            "UpdateFcmToken", "Result",
                            "Fail",
                            "Msg",
                            "err:data=null",
                            "NetworkAvailable", networkAvailable
                        )
                    }

                } else {

                    // A body is present, but the upload counts as successful only with code 0, and
                    // only then is the token stored under FCM_TOKEN.
                    if (responseCode == 0) {
                        try {
                            MMKV.defaultMMKV().encode("FCM_TOKEN", token)
                        } catch (ex: Exception) {
                            ex.toString()
                        }

                        UpEventUtils.logEventParams(
                            "UpdateFcmToken", "Result",
                            "Sucess",
                            "Msg",
                            "code=$responseCode",
                            "NetworkAvailable", networkAvailable
                        )

                    } else {
                        try {
                            MMKV.defaultMMKV().encode("FCM_TOKEN_FAIL", true)
                        } catch (ex: Exception) {
                            ex.toString()
                        }
                        UpEventUtils.logEventParams(
                            "UpdateFcmToken",
                            "Result", "Fail",
                            "Msg",
                            "err:code=$responseCode", "NetworkAvailable", networkAvailable
                        )

                    }
                }
            }


            // Reached after every upload attempt, successful or not, but never for an empty token.
            FlushScheduler.schedule(Analytics.instance.context, -1, 3)

        }
    }

}
