/*
 * Routes the splash screen's launch intent to content prefetching and then runs the inherited
 * splash flow. handleIntent reads three kinds of input: push extras (jump_page, obj_type), an
 * https link carrying encoded JSON in deep_link_sub2, and share links. For each, it decodes the
 * needed fields, reports analytics and starts background loads whose callbacks receive the fetched
 * item. fetchFullContentNews requests a full news item, saves it through the lazily built
 * repository and then invokes the callback. onCreate handles the intent before super.onCreate.
 * onNewIntent resets the inherited splash state and views, then calls init again.
 */
package com.telrenia.android.localnews.ui.splash

import analytics.event.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import app.api.ApiHolder
import app.common.LazyFactory
import app.dispatch.AdConfigUtil
import app.news.repository.NewsRepository
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestConfig
import app.settings.ForceUpdate
import app.splash.DeepLinkNewsCallback
import app.splash.ElectionContentLoader
import app.splash.FcmReportTask
import app.splash.ShareNewsCallback
import app.splash.UserContentLoader
import app.util3.DateUtils
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.event.EmailClickActionEvent
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.ui.MainActivity
import com.jalvator.ads.admanager.log.ThrowableLogHelper
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

class SplashActivity : BaseSplashActivity() {
    /**
     * The repository and database are created only when a fetch first succeeds.
     */
    private val repositoryLazy =
        LazyFactory.create { NewsRepository(NewsDb.getInstance(NewsApplication.getContext())) }

    val repository: NewsRepository
        get() = repositoryLazy.value

    /**
     * Runs on NewsCoroutines.ioScope, so the request is not tied to the activity's lifecycle. The
     * callback is invoked inside that coroutine, after the item is saved.
     */
    fun fetchFullContentNews(newsId: Long, callback: ((news: News) -> Unit)?) {
        NewsCoroutines.ioScope.launch {
            val apiCaller = ApiHolder
            apiCaller.collectResult(
                apiCaller.requestFlow { fetchNewsInfo(FullNewsReq(newsId)) },
                RequestConfig(true, CancellationErrorHandler()),
                { e -> e.message },
                { rsp ->
                    val news = rsp.news
                    news.toString()
                    // When the response has no news item, nothing is saved and the callback is
                    // never called.
                    if (news == null) return@collectResult
                    // Content is prepared before saving, so the stored copy and the callback see
                    // the same prepared object.
                    news.detailNewsSetContent()
                    repository.saveNews(news)
                    callback?.invoke(news)
                }
            )
        }
    }

    /**
     * The force-update check comes first. If it launches the splash and kills the app, no links
     * are handled.
     */
    fun handleIntent(intent: Intent?) {
        if (ForceUpdate.launchSplashAndKill(this)) {
            Log.e("APP_STOP", "APP_STOP: jumpToNewApp")
            return
        }
        if (intent != null) {
            val jumpPage = intent.getStringExtra("jump_page")
            if (!jumpPage.isNullOrEmpty()) {
                // Only jump_page "1" starts content loads. Any non-empty jump_page still runs
                // FcmReportTask below.
                if (jumpPage == "1") {
                    // A missing or non-numeric id yields null, which skips every load below.
                    val newsId = intent.getStringExtra("jump_param1")?.toLongOrNull()
                    val objType = intent.getStringExtra("obj_type")
                    // obj_type "0" fetches full news, "1" runs UserContentLoader and "2" runs
                    // ElectionContentLoader. None of them passes a callback, so they only
                    // prefetch.
                    if (objType == "0") {
                        newsId?.let {
                            fetchFullContentNews(it.toLong(), null)
                        }
                    } else if (objType == "1") {
                        newsId?.let {
                            val nId = it.toLong()
                            NewsCoroutines.ioScope.launch(
                                block = { UserContentLoader(nId, this@SplashActivity, null).run() }
                            )
                        }
                    } else if (objType == "2") {
                        newsId?.let {
                            val nId = it.toLong()
                            NewsCoroutines.ioScope.launch(
                                block = { ElectionContentLoader(nId, this@SplashActivity, null).run() }
                            )
                        }
                    }
                }
                NewsCoroutines.ioScope.launch { FcmReportTask().run() }
            }

            // Decode, JSON and number errors are caught here, so a malformed link does not stop
            // the share-link handling below.
            try {
                intent.data?.let { uri: Uri ->
                    if (uri.scheme == "https" && uri.host == "link.sampleapp.example" && uri.path == "/Voge") {
                        //外部链接拉起app
                        Log.e("preLoadDeepLinkNews", "uri=$uri")
                        // A missing deep_link_value becomes an empty string in the analytics
                        // event.
                        var fromBranch = uri.getQueryParameter("deep_link_value") ?: ""
                        val args = uri.getQueryParameter("deep_link_sub2")
                        args?.let {
                            val deLinkUrl = AdConfigUtil.decode(it)
                            Log.e("preLoadDeepLinkNews", "deep_link_sub2=${deLinkUrl}")
                            val json = JSONObject(deLinkUrl)
                            val newsIdStr = json.optString("news_id")
                            val email = json.optString("email")
                            val emailId = json.optString("email_id")
                            Log.e("preLoadDeepLinkNews", "newsStrId=${newsIdStr}")
                            val type = json.optString("type")
                            // An empty news_id maps to -1, meaning no fetch. A non-numeric one
                            // throws, and the catch below then also skips the analytics report.
                            val newsId = if (newsIdStr.isEmpty()) -1L else newsIdStr.toLong()

                            val emailClickActionEvent = EmailClickActionEvent(
                                EmailClickActionEvent.Action.OPEN_SCREEN_SHOW,
                                fromBranch,
                                email,
                                emailId,
                                newsIdStr
                            )
                            Analytics.instance.report(emailClickActionEvent)
                            // Any other source type gives an empty label to reportOpenScreen.
                            val emailFrom = when (emailClickActionEvent.getFromType()) {
                                EmailClickActionEvent.FromType.EMAIL -> "Email"
                                EmailClickActionEvent.FromType.WEB2APP -> "Email_Web"
                                EmailClickActionEvent.FromType.SHARE -> "Share"
                                EmailClickActionEvent.FromType.WEB_OFFICIAL -> "Web_Official"
                                else -> ""
                            }
                            reportOpenScreen(emailFrom)

                            // Only type "news" with a real id fetches. DeepLinkNewsCallback
                            // receives the fetched item together with the link's email details.
                            if ("news" == type) {
                                if (newsId != -1L) {
                                    fetchFullContentNews(
                                        newsId,
                                        callback = DeepLinkNewsCallback(
                                            this,
                                            intent,
                                            fromBranch,
                                            emailFrom,
                                            email,
                                            emailId,
                                            newsIdStr
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // This block runs for the same data uri regardless of what the block above did.
            intent.data?.let { uri: Uri ->
                Log.e(
                    "preShareNews",
                    "uri=$uri,scheme=${uri.scheme},host=${uri.host},path=${uri.path}"
                )
                if (uri.scheme != "sharenews" || uri.host != packageName) {
                    if (uri.scheme != "https" || uri.host != "www.sampleapp.example") {
                        return
                    }
                    val path = uri.path
                    if (path == null || !path.contains("/share/2010016")) {
                        return
                    }
                }
                try {
                    // A literal "null" args value is treated the same as a missing one.
                    var args = uri.getQueryParameter("args") ?: ""
                    Log.e("preShareNews", "uri args=$args")
                    // Falls back to the args query parameter of target_url in the al_applink_data
                    // bundle extra.
                    if (args.isEmpty() || "null" == args) {
                        Log.e("preShareNews", "uri args isEmpty")
                        val ALApplink: Bundle? =
                            intent.getBundleExtra("al_applink_data")
                        ALApplink?.apply {
                            // Uri.getQueryParameter decodes "+" as a space, so plus signs are
                            // escaped first to keep the encoded args intact.
                            val targetUrl: String = (getString("target_url") ?: "").replace("+", "%2B")
                            Log.e("preShareNews", "targetUrl : $targetUrl")
                            val targetUri: Uri = Uri.parse(targetUrl)
                            args = targetUri.getQueryParameter("args") ?: ""
                            Log.e("preShareNews", "targetUrl args : $args")
                        }
                    }
                    //外部链接拉起app
                    args?.let {
                        val deLinkUrl = AdConfigUtil.decode(it)
                        Log.e("preShareNews", "args=${deLinkUrl}")
                        val json = JSONObject(deLinkUrl)
                        val newsIdStr = json.optString("news_id")
                        Log.e("preShareNews", "newsStrId=${newsIdStr}")
                        reportOpenScreen("FB_Share")

                        // Same rule as above: an empty id becomes -1 and skips loading, while a
                        // non-numeric id throws.
                        val newsId = if (newsIdStr.isEmpty()) -1L else newsIdStr.toLong()
                        if (newsId != -1L) {//如果知道具体的objectId是多少
                            // optInt returns 0 when obj_type is absent, so such links take
                            // whichever branch matches 0, or the full-news fetch.
                            val objType = json.optInt("obj_type")
                            val callback = ShareNewsCallback(this, intent, newsId)
                            // Post goes to UserContentLoader, Discuss to ElectionContentLoader,
                            // and every other type to the full-news fetch. All three use the same
                            // ShareNewsCallback.
                            if (objType == ObjTypeEnum.Post.type) {
                                NewsCoroutines.ioScope.launch(
                                    block = { UserContentLoader(newsId, this@SplashActivity, callback).run() }
                                )
                            } else if (objType == ObjTypeEnum.Discuss.type) {
                                NewsCoroutines.ioScope.launch(
                                    block = { ElectionContentLoader(newsId, this@SplashActivity, callback).run() }
                                )
                            } else {
                                fetchFullContentNews(newsId, callback = callback)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Log.e("preShareNews", "error : ${ThrowableLogHelper.exception(e)}")
                }
            }
        }
    }

    /**
     * Instead of loading ads, this hook only triggers push deep-link handling.
     */
    override fun loadAds() {
        UpEventUtils.handlePushDeepLink()
    }

    override fun afterInit() {
    }

    /**
     * Marks only coroutine cancellation as matching, for the request config in
     * fetchFullContentNews.
     */
    private class CancellationErrorHandler : ErrorPredicate {
        override fun test(e: Throwable): Boolean {
            return e is CancellationException
        }
    }

    /**
     * The intent is handled before super.onCreate, so prefetches start before the base splash
     * setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        handleIntent(intent)
        super.onCreate(savedInstanceState)

        // Stays 0 when the key is absent or the read fails. Either case counts as a first open and
        // writes the current time.
        var firstOpenTime: Long = 0
        try {
            firstOpenTime = MMKV.defaultMMKV().decodeLong("first_open_app_time")
        } catch (e: Exception) {
            e.toString()
        }
        if (firstOpenTime == 0L) {
            try {
                MMKV.defaultMMKV().encode("first_open_app_time", System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
        }
        // The last-open value is stored as a formatted day string, not a timestamp, and is
        // overwritten on every creation.
        val day = DateUtils.formatDate(System.currentTimeMillis())
        try {
            MMKV.defaultMMKV().encode("last_open_app_time", day)
        } catch (e: Exception) {
            e.toString()
        }

        // Clears MainActivity's static popup flags so each splash creation starts the popup logic
        // afresh.
        MainActivity.newsPopupPending = false
        MainActivity.newsPopupHandled = false
        MainActivity.localPopupPending = false
        MainActivity.localPopupHandled = false
    }

    /**
     * Handles a new intent delivered to the existing instance by rerunning the whole splash
     * sequence.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (ForceUpdate.launchSplashAndKill(this)) {
            Log.e("APP_STOP", "APP_STOP: jumpToNewApp")
            return
        }
        intent?.getIntExtra("intent_param_from", -1)
        // setIntent comes first, so later getIntent calls in the base flow see the new intent.
        setIntent(intent)
        handleIntent(intent)
        // Clears the inherited ad, navigation and permission flags and drops the pending job, so
        // init starts from a clean state.
        adShown = false
        isAdLoaded = false
        adOpenedFlag = false
        mainOpened = false
        proceedStarted = false
        pendingJob = null
        isRequestLocationPermission = false
        // Skipped when binding is null. Otherwise the loading bar and weather views are hidden and
        // progress is zeroed before init shows them again.
        binding?.let { // if reset splash
            it.loadBar.visibility = View.INVISIBLE
            it.tvLoading.visibility = View.INVISIBLE
            it.loadBar.progress = 0

            val views = arrayOf(
                it.location,
                it.date,
                it.temp,
                it.tempRange,
                it.layoutWeather,
                it.bottom
            ).asIterable()
            it.tempUnit.visibility = View.INVISIBLE
            views.forEach { view -> view.visibility = View.INVISIBLE }
        }
        init()
    }
}
