/*
 * Runs the app's launch screen: it counts launches in MMKV under "boot_time", then either sends a
 * first-time user toward the notification prompt and guide, or shows the weather splash and an
 * open-screen ad before opening MainActivity. onCreate styles the window and calls init. init
 * resets push tokens, logs deep link and attribution data, starts weather and config loading, and
 * on later launches observes WeatherViewModel.combinedData. That observer, fed by ticks while the
 * activity is resumed, calls showAdOrProceed. showAdOrProceed shows the ready ad with the higher
 * eCPM or falls through to proceedToNext. Flags such as proceedStarted, mainOpened, adOpenedFlag,
 * permissionLock and openScreenReported let each exit path run at most once per instance, and
 * subclasses supply loadAds and afterInit.
 */
package com.telrenia.android.localnews.ui.splash

import app.api.UserCenter
import ads2.AdActionCallback
import ads2.AdManager
import ads2.AdShowSimpleListener as InterstitialShowListener
import ads2.AdShowTrackingListener as OpenAdShowListener
import adplace.AdController
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NotificationUtils
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivitySplashBinding
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.jalvator.ads.optAdApi.bean.OptAdPlatform
import com.tencent.mmkv.MMKV
import app.config.RemoteConfig
import db.GsonHolder
import app.display.WindowInsetsHelper as StatusBarHelper
import app.auth.SignInterceptor.DeviceParams
import eventparams.NetParams
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.language.LanguageManager
import app.location.CityLocator
import app.util3.DeviceUtils as KeyguardUtils
import netstate.NetworkMonitor
import push.PushDataSource as PushTokenManager
import com.hjq.permissions.XXPermissions
import app.splash.DeeplinkPrefListener
import app.splash.PermissionCallback
import app.splash.SplashNetworkCallback
import app.splash.WeatherViewModel
import app.splash.WeatherLoader
import app.splash.SplashTaskCallback
import config.PushConfigLoader
import app.splash.StartMainActivityJob
import app.splash.AdCheckJob
import kotlin.jvm.internal.Ref
import startup.StartupSync
import app.util3.DateUtils
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.display.WindowInsetsHelper as StatusBarUtils
import app.util3.UpEventUtils
import analytics.event.Analytics

/**
 * 基础闪屏Activity，提供共用的展示和基本逻辑
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    /**
     * Only inflated when the stored boot count is non-zero, so on a first launch it is never
     * assigned and must not be touched outside the later-launch paths.
     */
    lateinit var binding: ActivitySplashBinding
    /**
     * Activity-scoped view model that init shares with the network callback, the weather loader
     * and the push config callback, and whose LiveData drives the weather views and the ad timing.
     */
    val viewModel: WeatherViewModel by viewModels()

    // === 状态控制 ===
    protected var bootTime = 0
    /**
     * Becomes true the first time combinedData carries a non-null first element, so afterInit runs
     * only once.
     */
    protected var isAdLoaded = false
    /**
     * Set when an ad reports a successful show; onResume uses it to continue once the user returns
     * from the ad, and openMainActivity clears it.
     */
    var adShown = false
    /**
     * Guards openMainActivity so MainActivity is started and this activity finished only once.
     */
    var mainOpened = false
    /**
     * Lets the combinedData observer call showAdOrProceed once, even though both its timeout
     * branch and its ready branch can fire.
     */
    var adOpenedFlag = false
    /**
     * The running AdCheckJob ticker; cancelled in onPause and at the start of showAdOrProceed so
     * no further ticks arrive after a decision.
     */
    var pendingJob: Job? = null
    /**
     * Makes proceedToNext a one-shot call.
     */
    var proceedStarted = false
    /**
     * When true, showAdOrProceed skips every ad and goes straight to proceedToNext.
     */
    var isRequestLocationPermission = false
    /**
     * Keeps the weatherInfo and combinedData observers from being added twice to the same
     * activity.
     */
    private var observersRegistered = false
    /**
     * Atomic one-shot guard for openGuideOrFinish, which can be reached from the permission
     * callback and from proceedToNext.
     */
    private val permissionLock = AtomicBoolean(false)
    /**
     * MMKV key holding the last deferred deep link already logged, so the same link is not
     * reported on each launch.
     */
    @JvmField val deepLinkKey = "key_ddl_deep_link"
    private var deferredLinkPrefs: SharedPreferences? = null
    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly; without this
     * reference the listener could be collected.
     */
    private var pushTokenListener: DeeplinkPrefListener? = null

    // === 延迟与超时 ===
    protected val defaultAdDelay = 3000
    /**
     * Overwritten in init from remote config "AD_ScreenLoad_Time"; together with adWaitExtra it
     * sets the forced cutoff, e.g. 5000 + 2000 means showAdOrProceed runs once 7000 is reached
     * even if no ad is ready.
     */
    var adLoadTimeout = 5000
    /**
     * Minimum elapsed value before a ready ad is shown, and also the total length of the staggered
     * weather fade-in.
     */
    var adWaitExtra = 2000

    // === 标识 ===
    protected var openScreenSource: String = ""
    protected val logTag = "SplashLog"
    /**
     * Atomic so only the first reportOpenScreen call in this instance logs an event.
     */
    private val openScreenReported = AtomicBoolean(false)

    /**
     * Shared by both ad types; showAdOrProceed wraps it in the open-ad or interstitial listener.
     */
    private val adCallback = object : AdActionCallback {
        // Marks the ad as shown so onResume proceeds when the user comes back, and stores the show
        // time.
        override fun onShowSuccess(id: Int?) {
            adShown = true
            NewsApplication.isInForeground = true
            recordAdShowTime()
            id?.let {
                OptAdPlatform.getPlatFormName(it)
            }
        }

        // A failed show goes straight on to the next screen instead of waiting for a timeout.
        override fun onShowFailed() {
            proceedToNext()
        }

        override fun onAdClicked() {
        }

        // Writing the time again on close leaves the stored value at the moment the ad was
        // dismissed.
        override fun onAdClosed() {
            recordAdShowTime()
        }
    }

    /**
     * Stores seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; MMKV errors are
     * swallowed.
     */
    private fun recordAdShowTime() {
        try {
            MMKV.defaultMMKV()
                .encode("key_ad_open_ad_show_last_time", System.currentTimeMillis() / 1000)
        } catch (e: Exception) {
            e.toString()
        }
    }

    // 统一的尝试进入下一个界面的方法
    fun proceedToNext() {
        if (proceedStarted) return
        proceedStarted = true

        // Read after init has incremented the counter, so 1 means this is the very first launch
        // (the stored value was 0 before).
        val isFirstTime = try {
            MMKV.defaultMMKV().decodeInt("boot_time")
        } catch (e: Exception) {
            e.toString()
            0
        }

        // On the first launch on Android 13 and later it moves on to the guide only when
        // notifications are enabled, and otherwise returns here; older versions go to the guide
        // directly.
        if (isFirstTime == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!NotificationUtils.areNotificationsEnabled()) {
                    return
                } else {
                    openGuideOrFinish()
                }
            } else {
                openGuideOrFinish()
            }
        } else {
            // Every launch after the first goes straight to MainActivity.
            openMainActivity()
        }
    }

    // 每次启动只上报一次
    fun reportOpenScreen(from: String) {
        if (openScreenReported.compareAndSet(false, true)) {
            UpEventUtils.logEventParams(
                "OpenScreen_Show",
                "From",
                from
            )
        }
    }

    /**
     * Wraps the base context through LanguageManager before anything is inflated, so resources
     * resolve against the app's chosen language; any exception is only printed.
     */
    final override fun attachBaseContext(newBase: Context) {
        try {
            toString()
            super.attachBaseContext(LanguageManager.wrapContext(newBase))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 初始化逻辑
    fun init() {
        // Falls back to 0 when MMKV throws, which routes the launch through the first-launch
        // branch.
        var bootCount = try {
            MMKV.defaultMMKV().decodeInt("boot_time")
        } catch (e: Exception) {
            e.toString()
            0
        }
        bootTime = bootCount

        NotificationUtils.areNotificationsEnabled()

        // The first launch shows no splash layout; only returning launches get the full-screen
        // weather view.
        if (bootCount != 0) {
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // 设置状态栏透明且沉浸
            window.run {
                // Immersive sticky plus layout-fullscreen lets the splash draw behind the
                // transparent status bar.
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                statusBarColor = Color.TRANSPARENT
            }
            actionBar?.hide()
        }

        // Push tokens are cleared in memory and in MMKV on every launch.
        val pushTokens = PushTokenManager.instance
        pushTokens.normalPushToken = ""
        pushTokens.residentPushToken = ""
        try {
            MMKV.defaultMMKV().encode("key_news_push_token", "")
        } catch (e: Exception) {
            e.toString()
        }
        try {
            MMKV.defaultMMKV().encode("key_resident_push_token", "")
        } catch (e: Exception) {
            e.toString()
        }

        // For this launch source, which the report below labels "Widget", a non-zero news_id is
        // recorded as ActivityTracker.lastPushTime.
        if (intent.getIntExtra("intent_param_from", -1) == 100017) {
            val widgetNewsId = intent.getLongExtra("news_id", 0)
            if (widgetNewsId != 0L) {
                ActivityTracker.lastPushTime = widgetNewsId
            }
        }

        try {
            MMKV.defaultMMKV().decodeInt("key_from_e_user_type")
        } catch (e: Exception) {
            e.toString()
        }
        val userType = try {
            MMKV.defaultMMKV().decodeInt("key_from_e_user_type")
        } catch (e: Exception) {
            e.toString()
            0
        }
        // Only user type 3 is logged.
        if (userType == 3) {
            UpEventUtils.logUserType(userType)
        }

        intent?.getIntExtra("intent_param_from", -1)

        // Reads the deferred deep link that the Google Analytics SDK saved in its own preferences
        // file; a missing value reads as an empty string.
        deferredLinkPrefs = getSharedPreferences("google.analytics.deferred.deeplink.prefs", MODE_PRIVATE)
        val deferredLink = deferredLinkPrefs?.getString("deeplink", "")
        val savedLink = try {
            MMKV.defaultMMKV().decodeString(deepLinkKey) ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        // Logs only when the link differs from the one saved last time, then saves it, so an
        // unchanged link (including two empty ones) is logged once; a null link is stored as "".
        if (savedLink != deferredLink) {
            UpEventUtils.logDeferredDeepLink(deferredLink, intent)
            try {
                MMKV.defaultMMKV().encode(deepLinkKey, deferredLink ?: "")
            } catch (e: Exception) {
                e.toString()
            }
        }
        // Registered so that writes to the deferred deep link preferences made after this point
        // are still handled.
        val listener = DeeplinkPrefListener(this)
        pushTokenListener = listener
        deferredLinkPrefs?.registerOnSharedPreferenceChangeListener(listener)

        // Starts the weather load, network observation and push config load, all reporting into
        // the shared view model.
        val splashViewModel = viewModel
        NetworkMonitor.observe(this, SplashNetworkCallback(splashViewModel))
        splashViewModel.viewModelScope.launch {
            WeatherLoader(splashViewModel).load()
        }
        PushConfigLoader.load(applicationContext, SplashTaskCallback(splashViewModel))

        // Subclass hook, called before the deep link restore and before the boot counter is
        // incremented.
        loadAds()

        initDeepLink()

        // Runs on the application scope on IO, so the uploads continue after this activity
        // finishes.
        NewsCoroutines.appScope.launch(Dispatchers.IO) {
            val application = NewsApplication.appHelper.application()
            val launchIntent = intent

            // The new-user gradient upload happens once, guarded by both an in-memory flag and the
            // MMKV flag "first_interact_booted".
            if (!UpEventUtils.firstInteractBoot &&
                !(try {
                    MMKV.defaultMMKV().decodeBool("first_interact_booted", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                })
            ) {
                UpEventUtils.firstInteractBoot = true
                try {
                    MMKV.defaultMMKV().encode("first_interact_booted", true)
                } catch (e: Exception) {
                    e.toString()
                }
                Analytics.isElearn = false
                Analytics.instance.uploadNewUserGradient(application)
            }

            UpEventUtils.logAttribution(application, launchIntent)

            // When no user is in memory, restores one from the JSON in "key_auth_model"; missing
            // or unparsable JSON leaves currentUser null.
            val userInfo = UserCenter.currentUser ?: run {
                val authModel = try {
                    var json = ""
                    try {
                        MMKV.defaultMMKV().decodeString("key_auth_model")?.let { json = it }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    GsonHolder.gson().fromJson(json, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                UserCenter.currentUser = authModel?.user
                UserCenter.currentUser
            }
            // Without a user, waits 1500 ms before uploading the common network and device params.
            if (userInfo == null) {
                delay(1500)
            }
            Analytics.instance.run {
                NewsApplication.appHelper.application()
                uploadCommonParams(NetParams.getNetParams())
                uploadCommonParams(DeviceParams())
            }

            StartupSync.sync()
        }

        // The counter stops at 3: stored values go 0 → 1 → 2 → 3 and then stay at 3, which is
        // enough to tell the first, second and later launches apart.
        if (bootCount < 3) {
            bootCount++
            try {
                MMKV.defaultMMKV().encode("boot_time", bootCount)
            } catch (e: Exception) {
                e.toString()
            }
        }

        val sharedPref = MmkvStore
        val supplement = sharedPref.getBoolean("grade_review_supplement", false)
        // Once the review was shown and the supplement flag is set, the review guide is switched
        // off for good.
        if (sharedPref.hasFlag("grade_view") && supplement) {
            sharedPref.putBoolean("show_guide_review", false)
        } else {
            if (sharedPref.getInt("boot_time") >= 2) {
                sharedPref.putBoolean("show_guide_review", true)
            }

            val currentTime = System.currentTimeMillis()
            val dismissTime = sharedPref.getLong("grade_review_dismiss_time", 0L)
            // Whole days since the dismissal, rounded down: 72 hours gives 3 and re-enables the
            // review, while 71 hours gives 2 and does not.
            if (dismissTime != 0L && (currentTime - dismissTime) / (1000 * 60 * 60 * 24) >= 3 && !supplement) {
                sharedPref.putBoolean("grade_view", false)
            }
        }

        // bootCount is 1 only when the stored count was 0, so this labels a brand-new user's
        // launch by its source.
        if (bootCount == 1) {
            when {
                MainActivity.isPushIntent(intent) -> {
                    val from = intent?.getIntExtra("intent_param_from", -1)
                    if (from == 2) reportOpenScreen("NewUserNotification") else reportOpenScreen(
                        "NewUserPush"
                    )
                }
                else -> reportOpenScreen("NewUserGuid")
            }
        } else {
            // -1 means the intent carried no source extra.
            val intentParam = intent?.getIntExtra("intent_param_from", -1)
            reportOpenScreen(
                when (intentParam) {
                    -1 -> if (intent != null) {
                        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY separates a relaunch from the
                        // recents list (History=1) from a normal one.
                        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
                            "Common,History=0"
                        } else {
                            "Common,History=1"
                        }
                    } else {
                        "Common"
                    }
                    2 -> "NotificationBar"
                    20, 3, 12, 14, 15, 5, 6 -> "Push"
                    13 -> "DeskShortCut"
                    100017, 100018 -> "Widget"
                    else -> "Others"
                }
            )
        }

        // Launches with source 15 skip the rest of the splash and open MainActivity right after
        // being reported.
        if (intent?.getIntExtra("intent_param_from", -1) == 15) {
            openMainActivity()
            return
        }

        // Resets the stored candidate list to empty on each launch that reaches this point.
        sharedPref.putList("mmkv_key_candidates", ArrayList<String>())

        // The first launch shows no ad. It preloads ads, then on Android 13 and later asks for
        // POST_NOTIFICATIONS via XXPermissions, whose callback continues the flow; otherwise it
        // goes to the guide.
        if (bootTime == 0) {
            AdManager.initialize(null)
            lifecycleScope.launch(Dispatchers.IO) {
                preloadAdIfNeeded(this@BaseSplashActivity)
            }
            if (!NotificationUtils.areNotificationsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val requester = XXPermissions.with(this)
                    requester.permission("android.permission.POST_NOTIFICATIONS")
                    requester.request(PermissionCallback(this))
                } else {
                    openGuideOrFinish()
                }
            } else {
                openGuideOrFinish()
            }
        } else {
            openScreenSource = "Open_Screen"
            // When AdManager is not yet initialized (status 0), the open-screen load is deferred
            // to the initialize callback; otherwise the load starts right away.
            if (AdManager.initStatus() == 0) {
                AdManager.initialize { AdController.loadAd(openScreenSource) }
            } else {
                AdManager.initialize(null)
                AdController.loadAd(openScreenSource)
            }

            // Ad preload is postponed by 1 s so it does not compete with the open-screen load just
            // started.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                preloadAdIfNeeded(this@BaseSplashActivity)
            }

            // Shows cached city, unit and date right away, before weatherInfo delivers data.
            binding.city.text = CityLocator.getCachedCity()
            binding.tempUnit.text = WeatherConst.getUnit()
            binding.date.text = DateUtils.formatToday(this)

            if (!observersRegistered) {
                // Each update refreshes every field; humidity keeps its old text when no
                // description is available.
                viewModel.weatherInfo.observe(this) { info ->
                    binding.run {
                        city.text = CityLocator.getCachedCity()
                        if (info != null) {
                            info.main?.let {
                                temp.text = it.tempDes
                                tempUnit.text = WeatherConst.getUnit()
                                tvCurHigh.text = it.maxTempWithUnit
                                tvCurLow.text = it.minTempWithUnit
                                val humidityDes = it.getHumidityDes(this@BaseSplashActivity)
                                if (humidityDes != null) {
                                    humidity.text = humidityDes
                                }
                            }
                            weather.text = info.weather?.getMainDesc(this@BaseSplashActivity)
                            icWeather.setImageResource(info.resId)
                            info.wind?.let {
                                wind.text = it.getWindDes(this@BaseSplashActivity)
                            }
                        }
                    }
                }
            }

            // A missing remote value falls back to "5000", and an unparsable one to 5000.
            adLoadTimeout = try {
                Integer.parseInt(RemoteConfig.getRemoteConfig("AD_ScreenLoad_Time") ?: "5000")
            } catch (e: Exception) {
                Integer.parseInt("5000")
            }

            if (bootCount == 1) {
                adLoadTimeout = if (!NotificationUtils.areNotificationsEnabled()) {
                    isRequestLocationPermission = true
                    val formatTime = DateUtils.formatDate(System.currentTimeMillis())
                    try {
                        MMKV.defaultMMKV().encode("permission_guide_auto_start_show", formatTime)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    0
                } else {
                    isRequestLocationPermission = false
                    defaultAdDelay
                }
            } else {
                isRequestLocationPermission = false
            }

            if (!observersRegistered) {
                // Reads the triple as: first non-null means loaded, second is the elapsed value,
                // third is whether ads are ready. With adLoadTimeout 5000 and adWaitExtra 2000,
                // ready at 1200 waits until 2000, while never ready is forced at 7000.
                viewModel.combinedData.observe(this) { result ->
                    if (result != null) {
                        if (result.first != null) {
                            // afterInit runs only on the transition to loaded, not on every
                            // later progress update.
                            if (!isAdLoaded) {
                                afterInit()
                            }
                            isAdLoaded = true
                        }
                        val elapsed = result.second
                        if (elapsed != null) {
                            // Timeout path: proceeds whether or not an ad is ready, and returns so
                            // the ready branch below cannot run on the same update.
                            if ((elapsed as Number).toInt() >= adLoadTimeout + adWaitExtra && !adOpenedFlag) {
                                adOpenedFlag = true
                                showAdOrProceed(this)
                                return@observe
                            }
                        }
                        val ready = result.third
                        if (ready != null && ready as Boolean) {
                            val current = result.second
                            if (current != null && !adOpenedFlag) {
                                if ((current as Number).toInt() >= adWaitExtra) {
                                    adOpenedFlag = true
                                    // The progress bar is filled before handing off, so the bar
                                    // shows complete when the ad or next screen appears.
                                    binding.loadBar.progress = 100
                                    showAdOrProceed(this)
                                }
                            }
                        }
                    }
                }
            }
            observersRegistered = true

            val views = arrayListOf<View>(
                binding.location, binding.date, binding.temp, binding.tempRange,
                binding.layoutWeather, binding.bottom
            )
            // Splits adWaitExtra evenly across the six views, e.g. 2000 / 6 = 333.3, truncated to
            // 333 ms each.
            val interval = (adWaitExtra * 1.0f / views.size).toLong()
            // 依次显示天气相关的控件
            lifecycleScope.launch {
                views.forEach { view ->
                    view.animate().alpha(1f).setDuration(interval).start()
                    delay(interval)
                }
            }
        }
    }

    /**
     * Restores a LoadDeepLink saved as JSON under "deeplink_event_key" and hands it to
     * UpEventUtils; missing or bad JSON is ignored.
     */
    private fun initDeepLink() {
        val loadDeepLink = try {
            var json = ""
            try {
                MMKV.defaultMMKV().decodeString("deeplink_event_key")?.let { json = it }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.gson().fromJson(json, LoadDeepLink::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        loadDeepLink?.let {
            UpEventUtils.setDeepLinkData(it)
        }
    }

    /**
     * Window flags and the status bar view are set before super.onCreate and before any layout is
     * inflated in init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            decorView.systemUiVisibility =
                decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

            statusBarColor = Color.TRANSPARENT

            // Reuses a view tagged "TAG_STATUS_BAR" if present (making it visible), or else adds a
            // transparent one as tall as the status bar.
            val contentView = window.findViewById<ViewGroup>(android.R.id.content)

            val existingStatusBar = contentView.findViewWithTag<View>("TAG_STATUS_BAR")
            if (existingStatusBar != null) {
               if(existingStatusBar.visibility == View.GONE){
                   existingStatusBar.visibility = View.VISIBLE
               }
                existingStatusBar.setBackgroundColor(Color.TRANSPARENT)
            } else {
                val statusBarView = View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        StatusBarHelper.getStatusBarHeight()
                    )
                    setBackgroundColor(Color.TRANSPARENT)
                    tag = "TAG_STATUS_BAR"
                }
                contentView.addView(statusBarView)
            }
            // Clears the light-status-bar flag so the status bar icons are drawn light over the
            // splash.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        StatusBarUtils.statusBarHeight = StatusBarUtils.getStatusBarHeight()
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.splash_status))

        // init runs before the extra AdManager.initialize(null) call, so the open-screen load in
        // init sees the earlier initialization status.
        init()
        AdManager.initialize(null)
    }

    final override fun onPause() {
        super.onPause()
        pendingJob?.cancel()  // 暂停时取消 job
    }

    final override fun onResume() {
        super.onResume()

        if (bootTime != 0) {
            // The ticker (AdCheckJob) restarts from 0 on every resume and is cancelled in onPause, so the
            // timeouts count only continuous foreground time. Each tick adds 200 ms and posts whether the ads are ready.
            pendingJob = lifecycleScope.launch { AdCheckJob(Ref.IntRef(), this@BaseSplashActivity)(this) }
            // Returning to the foreground after an ad was shown moves on to the next screen.
            if (adShown) {
                proceedToNext()
            }
        }
    }

    /**
     * The view model outlives recreation, so its LiveData is nulled here; a recreated activity's
     * observers then get null, which they ignore, instead of stale progress.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.weatherInfo.value = null
        viewModel.combinedData.value = null
        viewModel.isLoading.value = null
        viewModel.temperature.value = null
        viewModel.hasAlert.value = null
    }

    // 公共跳转主界面方法
    fun openMainActivity() {
        // Copies the splash intent's extras and action so push and deep link data reach
        // MainActivity; StartMainActivityJob runs on the application scope because this activity
        // finishes right away.
        if (!mainOpened) {
            mainOpened = true
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                intent?.extras?.let { putExtras(it) }
                intent?.action?.let { action = it }
            }

            intent?.getIntExtra("intent_param_from", -1)

            startActivity(mainIntent)
            NewsCoroutines.appScope.launch { StartMainActivityJob() }
            adShown = false
            finish()
        }
    }

    // 处理权限弹窗回调
    fun openGuideOrFinish() {
        // The deep link data saved in MMKV under "deeplink_intent_data" is attached to the current
        // intent before its extras are copied to the guide.
        if (permissionLock.compareAndSet(false, true)) {
            val deepLinkData = try {
                var json = ""
                try {
                    MMKV.defaultMMKV().decodeString("deeplink_intent_data")?.let { json = it }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonHolder.gson().fromJson(json, DeepLinkData::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            deepLinkData?.let {
                intent?.putExtra("deeplink_intent_data", it)
            }
            val finalIntent = intent
            try {
                MMKV.defaultMMKV().decodeBool("new_user_guide_done", false)
            } catch (e: Exception) {
                e.toString()
            }
            val guideDone = try {
                MMKV.defaultMMKV().decodeBool("new_user_guide_done", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            // The guide opens only until "new_user_guide_done" is set; after that, this call only
            // finishes the activity.
            if (!guideDone) {
                val guideIntent = Intent(
                    this@BaseSplashActivity,
                    NewGuideLocationActivity::class.java
                ).apply {
                    finalIntent.extras?.let { putExtras(it) }
                    finalIntent.action?.let { action = it }
                    putExtra("key_ad_show_splash", true)
                    putExtra("key_supple_guide", false)
                }
                startActivity(guideIntent)
                try {
                    MMKV.defaultMMKV().encode("new_user_guide_done", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            finish()
        }
    }

    // 供子类实现的抽象方法
    abstract fun loadAds()
    /**
     * Called once, when combinedData first reports its loaded element.
     */
    abstract fun afterInit()

    /**
     * Back presses are ignored while the splash is shown.
     */
    final override fun onBackPressed() {
        // 禁用
    }

    companion object {
        const val ZERO = 0

        /**
         * Skips preloading when the activity is finishing, the user is VIP, or the device keyguard
         * is locked.
         */
        fun preloadAdIfNeeded(activity: BaseSplashActivity) {
            if (activity.isFinishing) return
            val userPower = UserCenter.getUserPower()
            if (userPower?.isVip() == true ||
                KeyguardUtils.isKeyguardLocked(
                    NewsApplication.appHelper.application()
                        .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                )
            ) {
                return
            }
            AdManager.preloadAds()
        }

        /**
         * Stops the ticker first so no later tick re-enters this decision, then clears the stored
         * main-state and deep link keys.
         */
        fun showAdOrProceed(activity: BaseSplashActivity) {
            activity.pendingJob?.cancel()
            try {
                MMKV.defaultMMKV().removeValueForKey("restore_main_bean")
            } catch (e: Exception) {
                e.toString()
            }
            try {
                MMKV.defaultMMKV().removeValueForKey("deep_link_livedata")
            } catch (e: Exception) {
                e.toString()
            }

            val bootCount = try {
                MMKV.defaultMMKV().decodeInt("boot_time")
            } catch (e: Exception) {
                e.toString()
                0
            }
            // Placement name passed to the limit check and the show calls.
            val place = if (bootCount == 1) "Open_Screen_NewUserGuid" else "Open_Screen"

            // A pending permission request bypasses ads entirely.
            if (activity.isRequestLocationPermission) {
                activity.proceedToNext()
                return
            }

            val adController = AdController
            val callback = activity.adCallback
            var adShowing = true
            if (!adController.isAdDisabled()) {
                val openEcpm =
                    if (AdManager.isOpenAdReady()) AdManager.openAd.isReady().ecpm else -1.0
                val interstitialEcpm =
                    if (AdManager.isInterstitialAdReady()) AdManager.interstitialAd.isReady().ecpm else -1.0
                // 选择 eCPM 更高的已就绪广告，2 表示都未就绪
                val adType = if (openEcpm != -1.0) {
                    // Example: open 1.2 and interstitial 0.8 gives 0; open -1 and interstitial 0.5
                    // gives 1; a tie goes to the open ad.
                    if (interstitialEcpm == -1.0 || openEcpm >= interstitialEcpm) 0 else 1
                } else if (interstitialEcpm == -1.0) {
                    2
                } else {
                    1
                }
                if (!adController.isPlaceLimited(place)) {
                    when (adType) {
                        // Each type is shown only if its ad is still ready at this point;
                        // otherwise adShowing is set to false and the flow falls through.
                        0 -> if (!TextUtils.isEmpty(place)) {
                            AdManager.openAd.shouldShow(place)
                            if (AdManager.isOpenAdReady()) {
                                AdManager.openAd.show(activity, place, OpenAdShowListener(callback))
                            } else {
                                adShowing = false
                            }
                        } else {
                            adShowing = false
                        }
                        1 -> if (!TextUtils.isEmpty(place)) {
                            AdManager.interstitialAd.shouldShow(place)
                            if (AdManager.isInterstitialAdReady()) {
                                AdManager.interstitialAd.show(activity, place, InterstitialShowListener(callback))
                            } else {
                                adShowing = false
                            }
                        } else {
                            adShowing = false
                        }
                        else -> {
                            AdManager.openAd.shouldShow(place)
                            adShowing = false
                        }
                    }
                } else {
                    adShowing = false
                }
            } else {
                adShowing = false
            }

            // With an ad on screen, MainActivity is started in a coroutine launched on the main
            // thread, so it opens behind the ad after show returns; without an ad, proceedToNext
            // decides the next screen.
            if (!adShowing) {
                activity.proceedToNext()
            } else {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    delay(ZERO.toLong())
                    activity.openMainActivity()
                }
            }
        }
    }
}
