/*
 * Routes each notification tap to MainActivity or SplashActivity, copying the incoming extras and
 * action, then finishes itself about 500 ms later. onCreate passes the launch intent to
 * onNewIntent, so first launch and later deliveries take the same path. An intent that arrives
 * within a second of the previous one finishes at once, timed through the shared lastIntentTime.
 * Before the target starts, the extras supply the news id, detail style and push group name, and
 * the "intent_param_from" code picks an analytics event. Some codes also cancel notifications,
 * reset MMKV values or broadcast a resident refresh.
 */
package com.telrenia.android.localnews.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.api.UserCenter
import app.notify.ResidentRefreshReceiver
import app.push.notify.NotificationHelper
import app.util3.MmkvStore
import app.util3.UpEventUtils
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.event.CoustomNewsPushEvent
import com.telrenia.android.localnews.network.event.NewsletterEvent
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import db.getGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotifySplashActivity : AppCompatActivity() {

    /**
     * Kept in the companion so the one-second window holds across activity instances.
     */
    companion object {
        @JvmField
        var lastIntentTime = 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Sends the launch intent through the same routing as later deliveries.
        onNewIntent(getIntent())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val curTimeMillis = System.currentTimeMillis()
        // Every intent moves the timestamp, even a dropped one. With taps at 0, 600 and 1200 ms,
        // the first is routed, and the second is dropped (600 < 1000) and moves the mark to 600.
        // The third is then also dropped (600 < 1000).
        if (System.currentTimeMillis() - lastIntentTime < 1000) {
            lastIntentTime = System.currentTimeMillis()
            finish()
            return
        }
        lastIntentTime = System.currentTimeMillis()

        // A failed read counts as false, which sends the user to SplashActivity.
        val isFirstBoot = try {
            MMKV.defaultMMKV().decodeBool("first_interact_booted", false)
        } catch (e: Exception) {
            e.toString()
            false
        }

        // MainActivity is chosen only when "first_interact_booted" is true and the app is in the
        // foreground. Every other case goes to SplashActivity.
        val targetClass  =
            if (isFirstBoot) (if (NewsApplication.isInForeground) MainActivity::class.java else SplashActivity::class.java)
            else SplashActivity::class.java
        val parcelIntent = Intent(this, targetClass)
        targetClass.toString()

        // Declared outside the extras block so the analytics branches below can read them. They
        // stay null when the intent has no extras.
        var newsId: Long? = null
        var detailStyle: Int? = null
        var pushGroupName: String? = null
        intent?.extras?.let { bundle ->
            parcelIntent.putExtras(bundle)
            // A missing push id reads as 0, which skips the group lookup and the notification
            // cancel.
            val pushId = bundle.getInt("intent_key_push_id")
            // Set to -1 when the extra is absent. That value is then stored in
            // ActivityTracker.lastPushTime.
            newsId = bundle.getLong("intent_param_news_id", -1)
            detailStyle = bundle.getInt("intent_param_res_id", 0)
            bundle.getInt("intent_key_push_action", -1);
            ActivityTracker.lastPushTime = newsId
            if (pushId == 0) {
                pushGroupName = null
            } else {
                val pushGroup = bundle.getInt("intent_key_push_group", -1);
                // Groups 3 and 9 both map to "News_coustom". A missing group (-1) or any unlisted
                // value falls back to "News_normal".
                pushGroupName = when (pushGroup) {
                    1 -> "News_headline"
                    2 -> "News_local"
                    4 -> "News_mostdiscussed"
                    3 -> "News_coustom"
                    8 -> "News_Election"
                    9 -> "News_coustom"
                    else -> "News_normal"
                }
                // Runs only for a non-zero push id and receives the raw group number, not its
                // name.
                NotificationHelper.cancelAndRecordNotification(pushId, pushGroup)
            }
        }

        // The analytics below read from getIntent() rather than from the intent parameter.
        getIntent()?.let {
            val pushType = MmkvStore.getInt("intent_key_push_id", -1)
            val from = it.getIntExtra("intent_param_from", -1)
            val pushAction = it.getIntExtra("intent_key_push_action", -1);
            val pushStyle = it.getStringExtra("intent_key_push_style")
            // Actions 1 and 2 both log as "comment". A missing action (-1) or any unlisted value
            // logs as "replace".
            val showActionName = when (pushAction) {
                1 -> "comment"
                2 -> "comment"
                3 -> "like"
                4 -> "bookmark"
                5 -> "share"
                6 -> "not_interested"
                0 -> "news"
                else -> "replace"
            }
            // Each source code selects one analytics event. An unmatched code, including -1 when
            // the extra is absent, logs nothing but still reaches the MMKV write after the when.
            when (from) {


                2 -> {
                    // newsId and detailStyle come from the extras block and may be null.
                    NewsletterEvent.onClickEvent(newsId, detailStyle, "resident_push2")
                    UpEventUtils.logSubBehavior("Notification_Bar_Click", "Function", "NEWS")
                    sendBroadcast(Intent("com.telrenia.android.localnews.kr.resident.refresh"))
                }

                5 -> {
                    val weather = if (it.getBooleanExtra("intent_key_bad_weather", false)) {
                        "BadWeather"
                    } else {
                        "Weather"
                    }
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", weather)
                }

                4 -> {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        UpEventUtils.logEventParams(
                            "Sum_Push_Click",
                            "Function",
                            pushGroupName,
                            "From",
                            showActionName
                        )
                    } else {
                        UpEventUtils.logEventParams(
                            "Sum_Push_Click",
                            "Function",
                            pushGroupName,
                            "From",
                            showActionName
                        )
                    }
                }

                7 -> {
                    // A tap from this source also removes notification 10007.
                    NotificationHelper.cancelNotification(10007)
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "TopNews")
                }

                3 -> {
                    NewsletterEvent.onClickEvent(newsId, detailStyle, "normal_push2")
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        UpEventUtils.logEventParams(
                            "Sum_Push_Click",
                            "Function",
                            pushGroupName,
                            "From",
                            showActionName
                        )
                    } else {
                        UpEventUtils.logEventParams(
                            "Sum_Push_Click",
                            "Function",
                            pushGroupName,
                            "From",
                            showActionName
                        )
                    }
                }

                14 -> {
                    NewsletterEvent.onClickEvent(newsId, detailStyle, "normal_push2")
                    // The custom-news click is reported only when the push group resolved to
                    // "News_coustom", that is group 3 or 9.
                    if (pushGroupName == "News_coustom") {
                        CoustomNewsPushEvent.onPushEvent("click", newsId.toString())
                    }
                    UpEventUtils.logEventParams(
                        "Sum_Push_Click",
                        "Function",
                        pushGroupName,
                        "From",
                        showActionName
                    )
                }

                20 -> {
                    UpEventUtils.logEventParams(
                        "Sum_Push_Click",
                        "Function",
                        pushGroupName,
                        "From",
                        showActionName
                    )
                }

                9 -> {
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "OffLineNews")
                }

                6 -> {
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "Weather")
                }

                1 -> {
                    UpEventUtils.logEvent2("Push_Update_Click")
                }

                17 -> {
                    UpEventUtils.logSubBehavior("Notification_Bar_Click", "Function", "Weather")
                }

                15 -> {
                    // Logs the fixed group "Retain" instead of pushGroupName.
                    NewsletterEvent.onClickEvent(newsId, detailStyle, "normal_push2")
                    UpEventUtils.logEventParams(
                        "Sum_Push_Click",
                        "Function",
                        "Retain",
                        "From",
                        showActionName
                    )
                }

                12 -> {
                    NewsletterEvent.onClickEvent(newsId, detailStyle, "normal_push2")
                    // Logs "News_coustom" and reports the click whatever the push group is.
                    UpEventUtils.logEventParams(
                        "Sum_Push_Click",
                        "Function",
                        "News_coustom",
                        "From",
                        showActionName
                    )
                    // With the news id extra missing the id is "-1". With no extras at all, the
                    // null Long becomes the string "null".
                    CoustomNewsPushEvent.onPushEvent("click", newsId.toString())
                }

                100016 -> {
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "DeepLink")
                }

                16 -> {
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "Coupon")
                }

                11 -> {
                    // Builds push_id as "<push_id>_<user id>", with either part empty when
                    // missing. For example, push_id "abc" with no user gives "abc_".
                    val pushType = it.getStringExtra("push_type")
                    var page = "";
                    if (!pushType.isNullOrEmpty()) {
                        // Cached user, else restored from the stored auth model
                        val cachedUser = UserCenter.user
                        // Uses the in-memory user if there is one. Otherwise it restores the user
                        // from the JSON under "key_auth_model" and writes the result back to
                        // UserCenter.user, leaving it null if the read or the parse fails.
                        val user: User? = if (cachedUser != null) {
                            cachedUser.toString()
                            UserCenter.user
                        } else {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model")
                            } catch (e: Exception) {
                                e.toString()
                                null
                            } ?: ""
                            val authModel = try {
                                getGson().fromJson(authJson, AuthModel::class.java)
                            } catch (e: Exception) {
                                e.toString()
                                null
                            }
                            UserCenter.user = authModel?.user
                            UserCenter.user.toString()
                            UserCenter.user
                        }
                        UpEventUtils.logEventParams(
                            "Sum_FcmPush_Click",
                            "push_id",
                            "${it.getStringExtra("push_id") ?: ""}_${user?.id ?: ""}",
                            "push_type",
                            pushType

                        )
                    }
                    // Runs even when push_type is empty. Only types "1" to "3" set a page name, so
                    // any other type logs nothing.
                    if (it.getStringExtra("jump_page") == "4") {
                        when (it.getStringExtra("type")) {
                            "1" -> {
                                page = "ReplyComment";
                            }

                            "2" -> {
                                page = "ReferComment";
                            }

                            "3" -> {
                                page = "LikeComment";
                            }
                        }
                        if (page.isNotEmpty()) {
                            UpEventUtils.logSubBehavior("Sum_CommentClick_Show", "From", page)
                        }

                    }


                }

                18 -> {
                    // Clears the resident push timer and the new-service flag before asking the
                    // resident receiver to refresh.
                    MmkvStore.putLong("last_resident_push_show_time", 0L);
                    MmkvStore.putBoolean("key_local_service_has_new", false);
                    NewsApplication.getInstance().sendBroadcast(
                        ResidentRefreshReceiver.createIntent(2))
                    UpEventUtils.logSubBehavior("Notification_Bar_Click", "Function", "Localservice")
                }

                19 -> {
                    MmkvStore.putLong("last_resident_push_show_time", 0L);
                    // Does the same as source 18, but zeroes the local news count instead of the
                    // service flag.
                    MmkvStore.putInt("key_check_local__news_count", 0);
                    NewsApplication.getInstance().sendBroadcast(
                        ResidentRefreshReceiver.createIntent(2))
                    UpEventUtils.logSubBehavior("Notification_Bar_Click", "Function", "LocalNews")
                }

                21 -> {
                    NotificationHelper.cancelNotification(10007)
                    UpEventUtils.logSubBehavior("Sum_Push_Click", "Function", "MorningPaper")
                }
            }

            // Runs for every source code, matched or not. A failed write is discarded.
            try {
                MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
            } catch (e: Exception) {
                e.toString()
            }
        }

        // Keeps the incoming action on the routed intent, along with the extras copied earlier.
        intent?.action?.let { parcelIntent.action = it }
        startActivity(parcelIntent)
        // finish runs about 500 ms after startActivity. The coroutine waits on the IO dispatcher
        // and then switches to Main for the finish call.
        CoroutineScope(Dispatchers.IO).launch {
            delay(500L)
            withContext(Dispatchers.Main) { finish() }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
