/*
 * Gathers deep-link attribution and analytics reporting for the news app into one singleton. Links
 * from Google, Facebook or plain URIs become DeepLinkData, which is put on the launching Intent
 * and saved as JSON in MMKV. Server lookups run on IO coroutines. A successful lookup stores the
 * news in the local database and MMKV, then posts a LoadDeepLink event that is also saved when the
 * app is in the background. Event logging goes through logEvent, logEventParams and
 * logSubBehavior, which send to both the internal Analytics tracker and Firebase, and the one-line
 * aliases forward to these. Shared state is the fields below plus MMKV flags that make some
 * reports happen once only.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.model.deeplink.DeepLinkEnum
import com.telrenia.android.localnews.network.event.DeepLinkEvent
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import db.GsonHolder
import app.news.repository.NewsRepository
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import analytics.event.Analytics
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import app.ui.base.EventUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.push.notify.NotificationHelper
import deeplink.BridgeHandler
import nl.ContextHelper
import app.push3.DeepLinkNotificationBuilder
import app.api.ApiHolder
import app.api.UserCenter
import app.util3.NewsCoroutines as CoroutineHandlers

object UpEventUtils {
    /**
     * Also read and written through firstInteractBoot.
     */
    @JvmField
    var hasLoaded = false

    @JvmField
    var hasReported = false

    /**
     * Id of the news a deep-link lookup resolved to, set in retryDeepLinkQuery and cleared when
     * the server answers -5007; deepLinkNewsId reads and writes the same value.
     */
    @JvmField
    var lastNewsId: Long? = null

    @JvmField
    var pending = AtomicBoolean(false)

    /**
     * Written only by setDeepLinkData in this object.
     */
    @JvmField
    var hasDeepLink = false

    /**
     * Backed by lastNewsId, so a write through either name is seen by both.
     */
    var deepLinkNewsId: Long?
        get() = lastNewsId
        set(value) {
            lastNewsId = value
        }

    /**
     * Backed by hasLoaded, so the two names always agree.
     */
    var firstInteractBoot: Boolean
        get() = hasLoaded
        set(value) {
            hasLoaded = value
        }

    /**
     * Restores the deep-link state from a LoadDeepLink kept while the app was in the background.
     */
    fun setDeepLinkData(deepLink: LoadDeepLink) {
        hasDeepLink = deepLink.loaded
        // Only a LoadDeepLink carrying news updates the id; one without news leaves the previous
        // id in place instead of clearing it.
        deepLink.news?.let { lastNewsId = it.newsId }
    }

    /**
     * Holds the string stored by saveAfCampaignData, for example "id: 12, name: Spring". It is
     * empty when unset or when MMKV throws, so request maps can always take it as "camp".
     */
    @JvmStatic
    val afCampaignData: String
        get() = try {
            MMKV.defaultMMKV().decodeString("af_campaign_data") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }

    /**
     * Saves the new type on the logged-in user, if there is one. The compliance coroutine is
     * launched even when no user exists. Callers here pass 3 after a first Google or Facebook
     * deep-link report.
     */
    fun updateUserType(upEventUtils: UpEventUtils, userType: Int) {
        val user = UserCenter.getCurrentUser()
        if (user != null) {
            user.userType = userType
            UserCenter.updateUser(user)
        }
        CoroutineScope(Dispatchers.IO + CoroutineHandlers.exceptionHandler).launch {
            ComplianceDisplayCoroutine(false, userType).markAsComplianceDisplay()
        }
    }

    /**
     * Shows the deep-link news as a notification at most once. It gives up when notifications are
     * disabled or when the "deep_link_push" flag is already set. The news comes from the JSON that
     * retryDeepLinkQuery stores under "deep_link_news".
     */
    fun handlePushDeepLink() {
        NewsApplication.INSTANCE.applicationContext
        if (!com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            return
        }
        var pushed = false
        try {
            pushed = MMKV.defaultMMKV().decodeBool("deep_link_push", false)
        } catch (e: Exception) {
            e.toString()
        }
        if (pushed) {
            return
        }
        // A missing value or JSON that cannot be parsed ends as null, and then nothing is shown
        // and the flag stays unset.
        val newsInfo: News? = try {
            val safeValue = try {
                MMKV.defaultMMKV().decodeString("deep_link_news") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            GsonHolder.getGson().fromJson(safeValue, News::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (newsInfo != null) {
            try {
                // The flag is set before the cover check, so a news item without a cover uses up
                // the one-time push without any notification.
                MMKV.defaultMMKV().encode("deep_link_push", true)
            } catch (e: Exception) {
                e.toString()
            }
            newsInfo.id
            newsInfo.toString()
            newsInfo.orgImgUrl
            newsInfo.thumbnailUrl
            newsInfo.imgUrl
            if (newsInfo.hasCover()) {
                // The image is requested at 344 by 180, and the builder receives the loaded
                // result.
                NotificationHelper.loadNewsImage(newsInfo, 344.0f, 180.0f, DeepLinkNotificationBuilder(newsInfo))
            }
        }
    }

    /**
     * Returns true only for links containing "/dlink" (case-sensitive) that carry a non-empty
     * specialId or page parameter. For example, ".../dlink?page=video&parm1=12" gives type
     * "video", parm1 "12" and true. The data goes on the intent and, as JSON, under
     * "deeplink_intent_data".
     */
    fun handleDeepLinkUri(str: String, intent: Intent?, isCompliant: Boolean): Boolean {
        intent.toString()
        if (!str.contains("/dlink", false)) {
            return false
        }
        var hasTopic = false
        try {
            val uri = Uri.parse(str)
            val topicId = uri.getQueryParameter("specialId")?.trim()
            // hasTopic is decided from the trimmed value, before the "%20" stripping on the next
            // line.
            hasTopic = !TextUtils.isEmpty(topicId)
            // A specialId that is present but empty still writes Topic data here. Because hasTopic
            // stays false, the page branch below then overwrites both the extra and the stored
            // JSON.
            topicId?.replace("%20", "")?.let {
                val deepLinkData = DeepLinkData(str, isCompliant)
                deepLinkData.setDeepLinkType(DeepLinkEnum.Topic.type)
                deepLinkData.setDeepLinkParameter("specialId", it)
                intent?.putExtra("deeplink_intent_data", deepLinkData)
                try {
                    MMKV.defaultMMKV()
                    val json = GsonHolder.getGson().toJson(deepLinkData)
                    try {
                        MMKV.defaultMMKV().encode("deeplink_intent_data", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                deepLinkData.toString()
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            e2.message
        }
        if (!hasTopic) {
            var hasPage = false
            try {
                val uri = Uri.parse(str)
                val page = uri.getQueryParameter("page")?.trim()
                hasPage = !TextUtils.isEmpty(page)
                // The data is attached and saved even when page is absent, yet the method still
                // returns false in that case.
                val deepLinkData = DeepLinkData(str, isCompliant)
                page?.replace("%20", "")?.let {
                    deepLinkData.setDeepLinkType(it)
                }
                // parm1 is added only when it is non-empty after trimming.
                val param = uri.getQueryParameter("parm1")?.trim()
                if (!TextUtils.isEmpty(param)) {
                    param?.replace("%20", "")?.let {
                        deepLinkData.setDeepLinkParameter("parm1", it)
                    }
                }
                intent?.putExtra("deeplink_intent_data", deepLinkData)
                try {
                    MMKV.defaultMMKV()
                    val json = GsonHolder.getGson().toJson(deepLinkData)
                    try {
                        MMKV.defaultMMKV().encode("deeplink_intent_data", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                deepLinkData.toString()
            } catch (e3: Exception) {
                e3.printStackTrace()
                e3.message
            }
            if (!hasPage) {
                return false
            }
        }
        return true
    }

    /**
     * The Facebook SDK result for the deferred link goes to a BridgeHandler built around the
     * intent, and the context passes through ContextHelper.wrap first.
     */
    fun fetchFacebookAppLink(context: Context, intent: Intent?) {
        AppLinkData.fetchDeferredAppLinkData(ContextHelper.wrap(context), BridgeHandler(intent))
    }

    /**
     * Null or empty keys are dropped. data may be null, which logs the event without parameters.
     */
    fun logFirebaseEvent(key: String?, data: Bundle?) {
        val app = NewsApplication.INSTANCE
        if (TextUtils.isEmpty(key)) {
            return
        }
        if (key != null) {
            FirebaseAnalytics.getInstance(app).logEvent(key, data)
        }
    }

    /**
     * The first call on this install reports a "GG" DeepLinkEvent and sets user type 3, guarded by
     * its own "report_gg_deep_link" flag. Every call then asks the server about the link. A link
     * ending in "/top" becomes Top data, and any other link goes to handleDeepLinkUri, whose
     * result is ignored.
     */
    fun handleGoogleDeepLink(googleDeepLink: String?, intent: Intent?) {
        if (TextUtils.isEmpty(googleDeepLink)) return
        val link = googleDeepLink ?: return
        var reported = false
        try {
            reported = MMKV.defaultMMKV().decodeBool("report_gg_deep_link", false)
        } catch (e: Exception) {
            e.toString()
        }
        if (!reported) {
            Analytics.instance.report(DeepLinkEvent("GG", link))
            updateUserType(this, 3)
            try {
                MMKV.defaultMMKV().encode("report_gg_deep_link", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
        if (!TextUtils.isEmpty(link)) {
            queryDeepLinkByParameter(link, "GG")
        }
        if (link.endsWith("/top")) {
            val deepLinkData = DeepLinkData(link, true)
            deepLinkData.setDeepLinkType(DeepLinkEnum.Top.type)
            intent?.putExtra("deeplink_intent_data", deepLinkData)
            try {
                MMKV.defaultMMKV()
                val json = GsonHolder.getGson().toJson(deepLinkData)
                try {
                    MMKV.defaultMMKV().encode("deeplink_intent_data", json)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Exception) {
                e.toString()
            }
            deepLinkData.toString()
        } else {
            handleDeepLinkUri(link, intent, isCompliant = true)
        }
    }

    /**
     * Prefers the cached UserCenter user and otherwise loads the AuthModel JSON from
     * "key_auth_model". Returns true only for types other than 1 and 2: type 3 gives true, and a
     * missing user gives false.
     */
    fun isNotVipUser(): Boolean {
        val currentUser: User?
        val cachedUser = UserCenter.currentUser
        if (cachedUser != null) {
            cachedUser.toString()
            currentUser = UserCenter.currentUser
        } else {
            val model: AuthModel? = try {
                val safeValue = try {
                    MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                GsonHolder.getGson().fromJson(safeValue, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            val user = model?.user
            // A null user is cached too, so the next call reads MMKV again.
            UserCenter.currentUser = user
            user.toString()
            currentUser = UserCenter.currentUser
        }
        // A missing user counts as type 1
        val userType = currentUser?.userType ?: 1
        val z = userType != 1 && userType != 2
        return z
    }

    /**
     * Sends the bare event with no parameters to both Analytics and Firebase.
     */
    fun logEvent(subType: String) {
        if (TextUtils.isEmpty(subType)) {
            return
        }
        Analytics.instance.trackEvent(subType, null)
        logFirebaseEvent(subType, null)
    }

    /**
     * These one-line methods only forward to logEvent, logEventParams, reportShowTimes,
     * handleGoogleDeepLink, fetchFacebookAppLink, updateUserType or logAppsFlyerEvent, so changing
     * a target changes every alias of it.
     */
    fun logEvent2(subType: String) = logEvent(subType)

    fun sendEvent(subType: String) = logEvent(subType)

    fun reportClick(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun reportEvent(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun onEventWithParam(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun onEventWithParams(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun logBehavior(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun logDuration(startTime: Long, endTime: Long, label: String) = reportShowTimes(startTime, endTime, label)

    fun logDeferredDeepLink(googleDeepLink: String?, intent: Intent?) = handleGoogleDeepLink(googleDeepLink, intent)

    fun logAttribution(context: Context, intent: Intent?) = fetchFacebookAppLink(context, intent)

    fun logUserType(userType: Int) = updateUserType(this, userType)

    fun onEvent(subType: String) = logEvent(subType)

    /**
     * Sends a single pair, for example ("Share","from","home") gives "from=home".
     */
    fun logEvent(eventName: String, key: String, value: String) = logEventParams(eventName, key, value)

    /**
     * onEvent("x") with no params resolves to the non-vararg overload and reports the bare event.
     * This vararg form with no pairs reports nothing, because logEventParams needs at least one
     * valid pair.
     */
    fun onEvent(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun logEventWithParams(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun logEventWithParam(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun report(subType: String, vararg params: String) = logEventParams(subType, *params)

    fun logStayTime(startTime: Long, endTime: Long, label: String) = reportShowTimes(startTime, endTime, label)

    fun logConversionEvent(eventName: String) = logAppsFlyerEvent(eventName)

    fun onUserActive(eventName: String) = logAppsFlyerEvent(eventName)

    /**
     * All three strings must be non-empty. ("Home_Show_Times","Times","3") sends sub_behavior_id
     * "Times=3" to both trackers.
     */
    fun logSubBehavior(key: String, paramsKey: String, value: String) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(paramsKey) || TextUtils.isEmpty(value)) {
            return
        }
        val jsonObject = JsonObject()
        val content = "$paramsKey=$value"
        jsonObject.addProperty("sub_behavior_id", content)
        jsonObject.toString()
        Analytics.instance.trackEvent(key, jsonObject)
        val bundle = Bundle()
        bundle.putString("sub_behavior_id", content)
        logFirebaseEvent(key, bundle)
    }

    // params are key/value pairs; pairs with an empty key are skipped
    fun logEventParams(subType: String, vararg params: String?) {
        // Unlike logEvent, an event without a valid pair is not reported at all.
        if (TextUtils.isEmpty(subType)) {
            return
        }
        var content = ""
        var valid = false
        var i = 0
        // Every element is visited, but only even indices that have a following element start a
        // pair. For example, ("a","1","","2","b") gives "a=1,", because the empty key is skipped
        // and the lone trailing "b" has no value; a null value is written as "null".
        for (key in params) {
            val i2 = i + 1
            if (i % 2 == 0 && params.size > i2) {
                val value = params[i2]
                if (!TextUtils.isEmpty(key)) {
                    content = "$content$key=$value,"
                    valid = true
                }
            }
            i = i2
        }
        if (valid) {
            if (content.endsWith(",")) {
                // Removes the trailing comma, so "a=1," becomes "a=1".
                content = content.substring(0, content.length - 1)
            }
            val jsonObject = JsonObject()
            val bundle = Bundle()
            jsonObject.addProperty("sub_behavior_id", content)
            bundle.putString("sub_behavior_id", content)
            jsonObject.toString()
            Analytics.instance.trackEvent(subType, jsonObject)
            logFirebaseEvent(subType, bundle)
        }
    }

    fun postDeepLinkEvent(deepLink: LoadDeepLink) {
        // The event is posted sticky under the class name only when a bus instance exists.
        val eventBus = EventBusHolder.get() as EventBus?
        if (eventBus != null) {
            val name = LoadDeepLink::class.java.name
            eventBus.sticky(true).post(name, deepLink)
        }
        // Keep the event for later when the app is not in the foreground
        if (!ActivityTracker.isForeground) {
            // The JSON under "deeplink_event_key" keeps the same loaded flag and news that
            // setDeepLinkData restores.
            try {
                MMKV.defaultMMKV()
                val json = GsonHolder.getGson().toJson(deepLink)
                try {
                    MMKV.defaultMMKV().encode("deeplink_event_key", json)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Each attempt runs in a new IO coroutine. A failed attempt calls this method again with
     * retryCount + 1, and at 4 a failure event is posted. Failure reasons are logged only when
     * retryCount is 3, which from a start of 0 is the fourth and last attempt. The channel is
     * always "FB".
     */
    fun retryDeepLinkQuery(retryCount: Int, deepLink: String) {
        if (retryCount >= 4) {
            postDeepLinkEvent(LoadDeepLink(false, null))
            return
        }
        CoroutineScope(Dispatchers.IO + CoroutineHandlers.exceptionHandler).launch {
            val hashMap = HashMap<String, String>()
            hashMap["deep_link"] = deepLink
            hashMap["channel"] = "FB"
            hashMap["camp"] = afCampaignData
            hashMap.toString()
            if (hashMap.isEmpty()) {
                return@launch
            }
            val apiResult = ApiHolder.request { fetchDeepLinkNews(hashMap) }
            if (apiResult.error != null) {
                if (retryCount == 3) {
                    logEventParams("DeepLink_Fail", "Reason", "NetWork", "deeplinkUri", deepLink, "httpCode", "", "retCode", "")
                }
                retryDeepLinkQuery(retryCount + 1, deepLink)
                return@launch
            }
            // A null value with no error ends quietly, with no event and no retry.
            val result = apiResult.value ?: return@launch
            val httpCode = result.code()
            if (httpCode != 200) {
                if (retryCount == 3) {
                    logEventParams("DeepLink_Fail", "Reason", "Others", "deeplinkUri", deepLink, "httpCode", httpCode.toString(), "retCode", "")
                }
                retryDeepLinkQuery(retryCount + 1, deepLink)
                return@launch
            }
            val body = result.body()
            if (body == null) {
                if (retryCount == 3) {
                    logEventParams("DeepLink_Fail", "Reason", "response body null", "deeplinkUri", deepLink, "httpCode", httpCode.toString(), "retCode", "")
                }
                retryDeepLinkQuery(retryCount + 1, deepLink)
                return@launch
            }
            // Server codes: -5007 logs NoNews, posts a failure and clears lastNewsId without
            // retrying. -8 and -5 end with no retry and no event. Any other code retries.
            if (!body.isCodeOk()) {
                val code = body.code
                when (code) {
                    -5007 -> {
                        logEventParams("DeepLink_Fail", "Reason", "NoNews", "deeplinkUri", deepLink, "httpCode", httpCode.toString(), "retCode", code.toString())
                        postDeepLinkEvent(LoadDeepLink(false, null))
                        lastNewsId = null
                    }
                    -8, -5 -> {
                    }
                    else -> {
                        if (retryCount == 3) {
                            logEventParams("DeepLink_Fail", "Reason", "Others", "deeplinkUri", deepLink, "httpCode", httpCode.toString(), "retCode", code.toString())
                        }
                        retryDeepLinkQuery(retryCount + 1, deepLink)
                    }
                }
                return@launch
            }
            val data = body.data
            val code = body.code
            if (data == null) {
                if (retryCount == 3) {
                    logEventParams("DeepLink_Fail", "Reason", "response data null", "deeplinkUri", deepLink, "httpCode", httpCode.toString(), "retCode", code.toString())
                }
                retryDeepLinkQuery(retryCount + 1, deepLink)
                return@launch
            }
            // A response without news ends quietly and posts nothing.
            val newsInfo = data.news ?: return@launch
            // type and newsType are set before the insert, and the query below uses the same
            // values as its key, so it finds the row just written.
            newsInfo.newsType = newsInfo.mediaId.toString()
            newsInfo.type = "deeplink"
            val repository = NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))
            newsInfo.toString()
            repository.insert(newsInfo)
            val newsId = newsInfo.newsId
            val type = newsInfo.type
            val newsType = newsInfo.newsType
            // The stored row, not the network object, feeds both the cached JSON and the posted
            // event.
            val newsEntity = repository.queryNews(newsId, type, newsType)
            try {
                val mmkv = MMKV.defaultMMKV()
                if (newsEntity == null) {
                    // A stale entry is removed, so handlePushDeepLink cannot show news from an
                    // earlier lookup.
                    mmkv.removeValueForKey("deep_link_news")
                } else {
                    val json = GsonHolder.getGson().toJson(newsEntity)
                    try {
                        MMKV.defaultMMKV().encode("deep_link_news", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            newsEntity?.id
            newsInfo.toString()
            // Taken from newsInfo, so it is set even when the database lookup returned null.
            lastNewsId = newsInfo.newsId
            if (!ActivityTracker.isForeground) {
                // Runs before the event is posted and shows a notification only while the app is
                // in the background.
                handlePushDeepLink()
            }
            postDeepLinkEvent(LoadDeepLink(true, newsEntity))
        }
    }

    /**
     * Sends the same request as retryDeepLinkQuery, but with the caller's channel, a single
     * attempt, no retry and no posted event.
     */
    fun queryDeepLinkByParameter(deepLink: String, channel: String) {
        CoroutineScope(Dispatchers.IO + CoroutineHandlers.exceptionHandler).launch {
            val hashMap = HashMap<String, String>()
            hashMap["deep_link"] = deepLink
            hashMap["channel"] = channel
            hashMap["camp"] = afCampaignData
            hashMap.toString()
            if (hashMap.isEmpty()) {
                return@launch
            }
            val apiResult = ApiHolder.request { fetchDeepLinkNews(hashMap) }
            if (apiResult.error == null) {
                apiResult.value
            }
        }
    }

    /**
     * One flag covers every type, so only the first report on an install goes out and later types
     * are dropped. Only "FB" also sets user type 3, while Google links use their own flag in
     * handleGoogleDeepLink.
     */
    fun reportDeepLink(type: String, deepLinkResult: String) {
        var reported = false
        try {
            reported = MMKV.defaultMMKV().decodeBool("report_deep_link", false)
        } catch (e: Exception) {
            e.toString()
        }
        if (!reported) {
            if (type == "FB") {
                updateUserType(this, 3)
            }
            Analytics.instance.report(DeepLinkEvent(type, deepLinkResult))
            try {
                MMKV.defaultMMKV().encode("report_deep_link", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Stores "id: 7, name: Spring" for afCampaignData. It then sends campaign_id, campaign and
     * channel "ggps" to the server on an IO coroutine, and the result is collected and discarded.
     */
    fun saveAfCampaignData(campaignName: String, campaignId: String) {
        val afCampaignData = "id: $campaignId, name: $campaignName"
        try {
            MMKV.defaultMMKV().encode("af_campaign_data", afCampaignData)
        } catch (e: Exception) {
            e.toString()
        }
        val hashMap = EventUtils.createParamMap("campaign_id", campaignId, "campaign", campaignName)
        hashMap["channel"] = "ggps"
        hashMap.toString()
        CoroutineScope(Dispatchers.IO + CoroutineHandlers.exceptionHandler).launch {
            val flow = ApiHolder.requestFlow { updateUserChannel(hashMap) }
            ApiHolder.collectResult(flow) { }
        }
    }

    fun logAppsFlyerEvent(eventName: String) {
        val applicationContext = NewsApplication.INSTANCE.applicationContext
        val eventValues = HashMap<String, Any>()
        // Sends the event with an empty value map.
        AppsFlyerLib.getInstance().logEvent(applicationContext, eventName, eventValues)
    }

    fun reportShowTimes(startTime: Long, endTime: Long, label: String) {
        // Rounds the duration up to whole seconds: 2300 ms gives 3 and 10000 ms gives 10. An end
        // time earlier than the start gives 0 or a negative count.
        val showTimes = Math.ceil((endTime - startTime) / 1000.0).toInt()
        val s = if (showTimes >= 10) {
            "MoreThan 10"
        } else {
            showTimes.toString()
        }
        // With the label "Home" this reports "Home_Show_Times" with "Times=3", and any count of 10
        // or more becomes "Times=MoreThan 10".
        logSubBehavior("${label}_Show_Times", "Times", s)
    }
}
